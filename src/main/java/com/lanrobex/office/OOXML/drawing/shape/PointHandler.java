/*
 * Reads an element's x and y attributes and passes them, unparsed, to a GuideListener's addGuide.
 */
package com.lanrobex.office.OOXML.drawing.shape;

import com.lanrobex.office.OOXML.OOXMLException;
import com.lanrobex.office.OOXML.UnexpectedElementHandler;
import com.lanrobex.office.OOXML.XmlPartParser;

import org.xml.sax.Attributes;

final public class PointHandler extends UnexpectedElementHandler {
	
	GuideListener listener; 

	public PointHandler(GuideListener listener) {
		super(null);
		this.listener = listener;
	}

	@Override
	final public void onStart(String tag, Attributes attributes,
			XmlPartParser parser) throws OOXMLException {
		super.onStart(tag, attributes, parser);
		String formulaX = getAttribute(attributes, "x", parser);
		String formulaY = getAttribute(attributes, "y", parser);
		// Both attributes and a listener are needed; unlike OffsetHandler, no number parsing
		// happens here, so the strings are passed on as they are.
		if (formulaX != null && formulaY != null && listener != null) {
			listener.addGuide(formulaX,formulaY);
		}
	}

}
