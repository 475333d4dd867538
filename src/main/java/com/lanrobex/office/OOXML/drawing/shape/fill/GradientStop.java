/*
 * Handles gs elements. The pos attribute is stored in a ColorStopAdapter, and the inherited color
 * parsing then reports the stop's color, which the adapter forwards to the ColorTarget as a
 * position and color pair.
 */
package com.lanrobex.office.OOXML.drawing.shape.fill;

import com.lanrobex.office.OOXML.OOXMLException;
import com.lanrobex.office.OOXML.XmlPartParser;
import com.lanrobex.office.OOXML.drawing.shape.ColorElementHandler;

import org.xml.sax.Attributes;

/**
 * Parses a gradient stop: reads its position and passes its color on to the
 * target.
 */
public final class GradientStop extends ColorElementHandler {
	public GradientStop(ColorTarget target) {
		super(new ColorStopAdapter(target));
	}

	@Override
	public final void onStart(String uri, Attributes atts, XmlPartParser r)
			throws OOXMLException {
		String id=getAttribute(atts,"pos",r);
		// Read before the inherited start handling, so the position is already set when the color
		// is reported. A pos that is not an integer throws NumberFormatException.
		if (id!=null) ((ColorStopAdapter)colorResolver).position=Integer.parseInt(id);
		super.onStart(uri,atts,r);
	}
	@Override
	public final boolean declaresNamespaces() {return false;}
	@Override
	public final String getName() {return "gs";}
}
