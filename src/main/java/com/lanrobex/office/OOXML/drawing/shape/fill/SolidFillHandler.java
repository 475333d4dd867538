/*
 * Handles a fill element by reporting a FillStyle with index 0 as soon as it starts. No color or
 * child element is read here, because the children array is empty.
 */
package com.lanrobex.office.OOXML.drawing.shape.fill;

import com.lanrobex.office.OOXML.AbstractMatcher;
import com.lanrobex.office.OOXML.OOXMLException;
import com.lanrobex.office.OOXML.XmlPartParser;
import com.lanrobex.office.OOXML.CompositeElementHandler;
import com.lanrobex.office.OOXML.theme.FillStyle;

import org.xml.sax.Attributes;

public final class SolidFillHandler extends CompositeElementHandler {
	private GradientTarget owner;

	public SolidFillHandler(GradientTarget owner){
		super(null);
		this.owner=owner;
		children = new AbstractMatcher[0];
	}
	@Override
	public final void onStart(String uri, Attributes atts, XmlPartParser r)
			throws OOXMLException {
		// Only the index is set; every other FillStyle field keeps its default.
		FillStyle style = new FillStyle();
		style.index=0;
		owner.onGradient(style);
		super.onStart(uri,atts,r);
	}
	@Override
	public final boolean declaresNamespaces() {return false;}

}
