package com.lanrobex.office.OOXML.a.a.gradient;

import com.lanrobex.office.OOXML.AbstractMatcher;
import com.lanrobex.office.OOXML.OOXMLException;
import com.lanrobex.office.OOXML.XmlPartParser;
import com.lanrobex.office.OOXML.mainStream;
import com.lanrobex.office.OOXML.theme.FillStyle;

import org.xml.sax.Attributes;

/**
 * Reports a FillStyle with index 0 on the start tag. No child matchers are registered, so no color
 * is read here.
 */
public final class SolidFillHandler extends mainStream {
	private GradientTarget owner;

	public SolidFillHandler(GradientTarget owner){
		super(null);
		this.owner=owner;
		matchers=new AbstractMatcher[0];
	}
	@Override
	public final void onStart(String uri, Attributes atts, XmlPartParser r)
			throws OOXMLException {
		FillStyle style = new FillStyle();
		style.index=0;
		owner.onGradient(style);
		super.onStart(uri,atts,r);
	}
	@Override
	public final boolean declaresNamespaces() {return false;}

}
