/*
 * Reads cx and cy from a size element and passes them as integers to the SizeListener. Nothing is
 * reported when either attribute or the listener is missing.
 */
package com.lanrobex.office.OOXML.drawing.shape;

import com.lanrobex.office.OOXML.OOXMLException;
import com.lanrobex.office.OOXML.UnexpectedElementHandler;
import com.lanrobex.office.OOXML.XmlPartParser;

import org.xml.sax.Attributes;

public final class SizeElement extends UnexpectedElementHandler {
	SizeListener listener;

	public SizeElement(SizeListener listener) {
		super(null);
		this.listener = listener;
	}

	@Override
	public final void onStart(String ns, Attributes attributes,
			XmlPartParser parser) throws OOXMLException {
		super.onStart(ns, attributes, parser);
		final String cx = getAttribute(attributes, "cx", parser);
		final String cy = getAttribute(attributes, "cy", parser);
		if (cx != null && cy != null && listener != null) {
			// Integer.parseInt throws NumberFormatException on a non-integer cx or cy.
			listener.setSize(Integer.parseInt(cx), Integer.parseInt(cy));
		}
	}
}
