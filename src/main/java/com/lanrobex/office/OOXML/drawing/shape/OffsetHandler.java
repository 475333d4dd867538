/*
 * Reads an element's x and y attributes as integers and passes them to an OffsetSink.
 */
package com.lanrobex.office.OOXML.drawing.shape;

import com.lanrobex.office.OOXML.OOXMLException;
import com.lanrobex.office.OOXML.UnexpectedElementHandler;
import com.lanrobex.office.OOXML.XmlPartParser;

import org.xml.sax.Attributes;

final public class OffsetHandler extends UnexpectedElementHandler {
	
	OffsetSink listener; 

	public OffsetHandler(OffsetSink listener) {
		super(null);
		this.listener = listener;
	}

	@Override
	final public void onStart(String tag, Attributes attributes,
			XmlPartParser parser) throws OOXMLException {
		super.onStart(tag, attributes, parser);
		String x = getAttribute(attributes, "x", parser);
		String y = getAttribute(attributes, "y", parser);
		// Nothing is sent unless both attributes exist and a listener was given; a value that is
		// not an int makes parseInt throw NumberFormatException.
		if (x != null && y != null && listener != null) {
			listener.setOffset(Integer.parseInt(x),Integer.parseInt(y));
		}
	}

}
