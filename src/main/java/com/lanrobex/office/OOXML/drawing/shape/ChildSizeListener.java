/*
 * Routes a parsed chExt size to ShapeProperties.setChildExtent, which halves it to fit and records
 * the factor.
 */
package com.lanrobex.office.OOXML.drawing.shape;

import com.lanrobex.office.OOXML.drawing.ShapeProperties;

final class ChildSizeListener implements SizeListener {
	ShapeProperties shape;

	ChildSizeListener(ShapeProperties shape) {
		this.shape = shape;
	}

	@Override
	public final void setSize(int cx, int cy) {
		shape.setChildExtent(cx, cy);
	}
}
