/*
 * Collects an element's text and passes it to onText when the element ends; any child is rejected
 * through FailingElementHandler.
 */
package com.lanrobex.office.OOXML;

import org.xml.sax.Attributes;

public abstract class TextElementHandler extends FailingElementHandler {

	protected StringBuilder buffer;

	public TextElementHandler(String name) {
		super(-4, name);
	}

	public TextElementHandler(String name, byte b) {
		super(name);
	}

	@Override
	public final void appendText(char[] ch, int start, int length) {
		this.buffer.append(ch, start, length);
	}

	@Override
	protected final void onElementEnd(XmlPartParser parser) {
		onText(this.buffer.toString());
	}

	protected abstract void onText(String text);

	@Override
	public final void onStart(String name, Attributes attributes,
			XmlPartParser parser) throws OOXMLException {
		// A new buffer for each element keeps earlier text out, and appendText relies on onStart
		// having run first.
		this.buffer = new StringBuilder();
		super.onStart(name, attributes, parser);
	}
}
