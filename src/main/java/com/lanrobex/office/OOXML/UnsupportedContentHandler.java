/*
 * Composite handler for a given tag whose failOnEnd hook throws OOXMLException on every call.
 */
package com.lanrobex.office.OOXML;

public class UnsupportedContentHandler extends CompositeElementHandler {
	public UnsupportedContentHandler(String tagName) {
		super(-1002, tagName);
	}

	@Override
	protected final void failOnEnd(XmlPartParser xmlreader) throws OOXMLException {
		throw new OOXMLException();
	}
}
