/*
 * Base handler for elements that carry at most a val attribute. onStart reads it and passes the
 * result to the onValue hook, which subclasses override to convert the value and forward it. Child
 * elements produce nothing, because startElement is empty and final.
 */
package com.lanrobex.office.word.convert.docx.valuehandlers;

import com.lanrobex.office.OOXML.NamedElementHandler;
import com.lanrobex.office.OOXML.OOXMLException;
import com.lanrobex.office.OOXML.XmlPartParser;

import org.xml.sax.Attributes;

public class ValueElementHandler extends NamedElementHandler {
	/**
	 * This is final and empty, so no subclass handles child elements.
	 */
	@Override
	public final void startElement(final XmlPartParser xmlPartParser,
			final String s, final Attributes attributes) {
	}

	/**
	 * By default this does nothing. Subclasses receive either the val string or null.
	 */
	protected void onValue(final String s) throws OOXMLException {
	}

	@Override
	public void onStart(final String s,
			final Attributes attributes,
			final XmlPartParser xmlPartParser) throws OOXMLException {
		super.onStart(s, attributes, xmlPartParser);
		// The only accepted attribute is "val"; an element without attributes yields null.
		if (attributes.getLength() == 0) {
			this.onValue((String) null);
		} else if (this.resolveName(attributes.getQName(0),
				xmlPartParser).compareTo("val") == 0) {
			this.onValue(attributes.getValue(0));
		} else {
			throw new OOXMLException();
		}
	}

	public ValueElementHandler(String elementName) {
		super(elementName);
	}
}
