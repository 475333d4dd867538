/*
 * Parses a color element through the inherited ColorElementHandler, with GradientStopHolder as the
 * resolver. When the element ends, it reports either the style the holder built or, if no color
 * was seen, an index 0 style with no color set.
 */
package com.lanrobex.office.OOXML.drawing.shape.fill;

import com.lanrobex.office.OOXML.OOXMLException;
import com.lanrobex.office.OOXML.XmlPartParser;
import com.lanrobex.office.OOXML.drawing.shape.ColorElementHandler;
import com.lanrobex.office.OOXML.theme.FillStyle;

public final class GradientStopList extends ColorElementHandler {
	public GradientStopList(GradientTarget owner){
		super(new GradientStopHolder(owner));
	}

	@Override
	protected final void onElementEnd(XmlPartParser r) throws OOXMLException {
		super.onElementEnd(r);
		GradientStopHolder holder = (GradientStopHolder)colorResolver;
		// Runs after the inherited end handling, so any color reported during the element is
		// already in the holder.
		if (holder.gradient!=null) holder.owner.onGradient(holder.gradient); else {
			FillStyle gr = new FillStyle();
			gr.index=0;
			holder.owner.onGradient(gr);
		}
	}

	@Override
	public final boolean declaresNamespaces() {return false;}

}
