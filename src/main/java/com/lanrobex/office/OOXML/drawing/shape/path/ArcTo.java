/*
 * Turns an arcTo element into command 5 on the path builder. wR, hR, stAng and swAng are passed as
 * raw strings in that order; a missing attribute is passed as null.
 */
package com.lanrobex.office.OOXML.drawing.shape.path;

import com.lanrobex.office.OOXML.OOXMLException;
import com.lanrobex.office.OOXML.UnexpectedElementHandler;
import com.lanrobex.office.OOXML.XmlPartParser;
import com.lanrobex.office.OOXML.drawing.PathBuilder;

import org.xml.sax.Attributes;

public final class ArcTo extends UnexpectedElementHandler {
	private PathBuilder target;

	public ArcTo(PathBuilder target) {
		super(null);
		this.target = target;
	}

	@Override
	public final void onStart(String uri, Attributes atts, XmlPartParser r)
			throws OOXMLException {
		// Strings are not parsed here, so guide names and numbers both reach the builder
		// unchanged.
		String[] values = {
				getAttribute(atts, "wR", r),
				getAttribute(atts, "hR", r),
				getAttribute(atts, "stAng", r),
				getAttribute(atts, "swAng", r)
		};
		target.addCommand(5,values);
		super.onStart(uri,atts,r);
	}
}
