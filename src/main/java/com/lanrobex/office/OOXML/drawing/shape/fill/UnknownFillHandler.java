/*
 * Stands in for fill elements that no other handler in this package covers. It reports a FillStyle
 * with index -1 when the element starts and leaves the rest of the element to
 * UnexpectedElementHandler.
 */
package com.lanrobex.office.OOXML.drawing.shape.fill;

import com.lanrobex.office.OOXML.OOXMLException;
import com.lanrobex.office.OOXML.UnexpectedElementHandler;
import com.lanrobex.office.OOXML.XmlPartParser;
import com.lanrobex.office.OOXML.theme.FillStyle;

import org.xml.sax.Attributes;

public final class UnknownFillHandler extends UnexpectedElementHandler {
	GradientTarget owner;
	public UnknownFillHandler(GradientTarget owner){
		super(null);
		this.owner=owner;
	}
	@Override
	public final void onStart(String uri, Attributes atts, XmlPartParser r)
			throws OOXMLException {
		FillStyle style=new FillStyle();
		style.index=-1;
		owner.onGradient(style);
		super.onStart(uri,atts,r);
	}
	@Override
	public final boolean declaresNamespaces() {return false;}

}
