/*
 * Handles an empty fill element. A FillStyle with index 1 is reported to the owner as soon as the
 * element starts, and the empty children array means no nested element is matched.
 */
package com.lanrobex.office.OOXML.drawing.shape.fill;

import com.lanrobex.office.OOXML.AbstractMatcher;
import com.lanrobex.office.OOXML.OOXMLException;
import com.lanrobex.office.OOXML.XmlPartParser;
import com.lanrobex.office.OOXML.CompositeElementHandler;
import com.lanrobex.office.OOXML.theme.FillStyle;

import org.xml.sax.Attributes;

public final class NoneFillHandler extends CompositeElementHandler {
	private GradientTarget owner;

	public NoneFillHandler(GradientTarget owner){
		super(null);
		this.owner=owner;
		children = new AbstractMatcher[0];
	}
	@Override
	public final void onStart(String uri, Attributes atts, XmlPartParser r)
			throws OOXMLException {
		// Reported at start rather than end, because the element carries no content that could
		// change the style.
		FillStyle style = new FillStyle();
		style.index=1;
		owner.onGradient(style);
		super.onStart(uri,atts,r);
	}
	@Override
	public final boolean declaresNamespaces() {return false;}

}
