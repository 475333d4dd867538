/*
 * Handles a font reference: its idx attribute picks the theme's major or minor font for the sink,
 * and ColorElementHandler parses its color children.
 */
package com.lanrobex.office.OOXML.drawing.shape;

import com.lanrobex.office.OOXML.OOXMLException;
import com.lanrobex.office.OOXML.XmlPartParser;

import org.xml.sax.Attributes;

final public class FontRefHandler extends ColorElementHandler {

	public FontRefHandler(FontNameSink p) {
		super(p);
	}

	@Override
	final public void onStart(String tag, Attributes attributes, XmlPartParser parser)
			throws OOXMLException {
		String indexStr = getAttribute(attributes, "idx", parser);
		if (indexStr != null) {
			FontNameSink sink = (FontNameSink) super.colorResolver;
			if (indexStr.equals("major")) {
				sink.setTypeface(sink.getStyle().getMajorFont());
			}
			if (indexStr.equals("minor")) {
				sink.setTypeface(sink.getStyle().getMinorFont());
			}
			// Color parsing is started only when idx is present; other idx values set no typeface
			// but still start it.
			super.onStart(tag, attributes, parser);
		}
	}

}
