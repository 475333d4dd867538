/*
 * Reads the t, l, b and r attributes of a rectangle element as integers, with 0 for each missing
 * one, and passes them to the RectListener.
 */
package com.lanrobex.office.OOXML.drawing.shape;

import com.lanrobex.office.OOXML.OOXMLException;
import com.lanrobex.office.OOXML.UnexpectedElementHandler;
import com.lanrobex.office.OOXML.XmlPartParser;

import org.xml.sax.Attributes;

public final class RectElement extends UnexpectedElementHandler {
	RectListener listener;

	public RectElement(String ns, RectListener listener) {
		super(-1000, ns);
		this.listener = listener;
	}

	@Override
	public final void onStart(String ns, Attributes attributes,
			XmlPartParser parser) throws OOXMLException {
		super.onStart(ns, attributes, parser);
		final String ts = getAttribute(attributes, "t", parser);
		final String ls = getAttribute(attributes, "l", parser);
		final String bs = getAttribute(attributes, "b", parser);
		final String rs = getAttribute(attributes, "r", parser);
		// Integer.parseInt throws NumberFormatException on a non-integer value; t="5" alone yields
		// insets (5, 0, 0, 0).
		final int top = ts != null ? Integer.parseInt(ts) : 0;
		final int left = ls != null ? Integer.parseInt(ls) : 0;
		final int bottom = bs != null ? Integer.parseInt(bs) : 0;
		final int right = rs != null ? Integer.parseInt(rs) : 0;
		listener.setInsets(top, left, bottom, right);
	}
}
