/*
 * Accepts its own element but no children: any start tag that reaches it throws OOXMLException, so
 * the element may hold only text.
 */
package com.lanrobex.office.OOXML;

import org.xml.sax.Attributes;

public class FailingElementHandler extends NamedElementHandler {
	public FailingElementHandler(int namespace, String localName) {
		super(namespace, localName);
	}

	public FailingElementHandler(String localName) {
		super(localName);
	}

	@Override
	public final void startElement(XmlPartParser parser, String qualifiedName, Attributes attributes)
			throws OOXMLException {
		throw new OOXMLException();
	}
}
