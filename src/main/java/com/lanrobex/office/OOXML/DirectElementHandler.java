/*
 * Accepts exactly one kind of child: a start tag that matches the wrapped handler's name and
 * namespace is dispatched to that handler, and any other child throws OOXMLException.
 */
package com.lanrobex.office.OOXML;

import org.xml.sax.Attributes;

public class DirectElementHandler extends NamedElementHandler {
	protected ElementHandler handler;

	public DirectElementHandler(String name, ElementHandler handler) {
		super(name);
		this.handler = handler;
	}

	@Override
	public final void startElement(XmlPartParser parser, String qualifiedName, Attributes attributes)
			throws OOXMLException {
		if (this.handler.matches(qualifiedName, parser)) {
			ElementHandler.dispatch(this.handler, parser, qualifiedName, attributes);
			return;
		}
		throw new OOXMLException();
	}
}
