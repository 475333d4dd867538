/*
 * Handles a fill element through the inherited BlipFillElement parsing. onStart creates a new
 * FillStyle with index 3 before the inherited start handling runs, and onElementEnd reports that
 * style to the owner before the inherited end handling.
 */
package com.lanrobex.office.OOXML.drawing.shape.fill;

import com.lanrobex.office.OOXML.OOXMLException;
import com.lanrobex.office.OOXML.XmlPartParser;
import com.lanrobex.office.OOXML.drawing.StringProperty2;
import com.lanrobex.office.OOXML.drawing.shape.BlipFillElement;
import com.lanrobex.office.OOXML.theme.FillStyle;

import org.xml.sax.Attributes;

public final class FillHandler extends BlipFillElement {
	/**
	 * Static, so a single StringProperty2 is shared by every FillHandler instance.
	 */
	static StringProperty2 stringProp = new StringProperty2();
	FillStyle gradient;
	private GradientTarget owner;

	public FillHandler(GradientTarget owner) {
		super(stringProp);
		this.owner=owner;
	}
	 
	@Override
	protected final void onElementEnd(XmlPartParser r) throws OOXMLException {
		// Reported like every other fill, so the style keeps its place in the fill list.
		owner.onGradient(gradient);
		super.onElementEnd(r);
	}
	@Override
	public final void onStart(String uri, Attributes atts, XmlPartParser r)
			throws OOXMLException {
		// A fresh style for each element, so a reused handler never reports the previous element's
		// style.
		gradient=new FillStyle();
		gradient.index=3;
		super.onStart(uri,atts,r);
	}
}
