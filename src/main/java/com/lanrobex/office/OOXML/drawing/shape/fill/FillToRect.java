/*
 * Stores a path gradient's fillToRect insets in the owning GradientFill's current FillStyle. It
 * reuses the lumMod, tint, alpha and shade fields for left, top, right and bottom.
 */
package com.lanrobex.office.OOXML.drawing.shape.fill;

import com.lanrobex.office.OOXML.drawing.shape.RectListener;

public final class FillToRect implements RectListener {
	final GradientFill fill;

	protected FillToRect(GradientFill fill) {
		this.fill = fill;
	}
	@Override
	public final void setInsets(int t, int l, int b, int r) {
		fill.gradient.lumMod = l;
		fill.gradient.tint = t;
		fill.gradient.alpha = r;
		fill.gradient.shade = b;
	}
}
