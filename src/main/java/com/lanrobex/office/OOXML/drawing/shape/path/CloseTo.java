/*
 * Adds command 1, with no arguments, to the path builder when a close element starts; nested
 * content is left to FailingElementHandler.
 */
package com.lanrobex.office.OOXML.drawing.shape.path;

import com.lanrobex.office.OOXML.FailingElementHandler;
import com.lanrobex.office.OOXML.OOXMLException;
import com.lanrobex.office.OOXML.XmlPartParser;
import com.lanrobex.office.OOXML.drawing.PathBuilder;

import org.xml.sax.Attributes;

public final class CloseTo extends FailingElementHandler {
	PathBuilder target;

	public CloseTo(PathBuilder target) {
		super(null);
		this.target=target;
	}

	@Override
	public final void onStart(String uri, Attributes atts, XmlPartParser r)
			throws OOXMLException {
		target.addCommand(1,null);
		super.onStart(uri,atts,r);
	}
}
