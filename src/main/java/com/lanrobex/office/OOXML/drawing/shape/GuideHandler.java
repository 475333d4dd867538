/*
 * Handles one gd element by passing its name and fmla attributes to a GuideSink.
 */
package com.lanrobex.office.OOXML.drawing.shape;

import com.lanrobex.office.OOXML.OOXMLException;
import com.lanrobex.office.OOXML.UnexpectedElementHandler;
import com.lanrobex.office.OOXML.XmlPartParser;

import org.xml.sax.Attributes;

final public class GuideHandler extends UnexpectedElementHandler {
	private GuideSink sink;
	public GuideHandler(GuideSink s) {
		super(-1000, "gd");
		sink = s;
	}

	@Override
	final public void onStart(String tag, Attributes attributes, XmlPartParser parser)
			throws OOXMLException {
		super.onStart(tag, attributes, parser);
		String name = getAttribute(attributes, "name", parser);
		String formula = getAttribute(attributes, "fmla", parser);
		// Both values are passed even when an attribute is missing, so the sink may receive null
		// for either one.
		sink.addGuide(name, formula);
	}

}
