/*
 * Routes a parsed chOff offset to ShapeProperties.setChildOffset, which may set the shared scale
 * slot.
 */
package com.lanrobex.office.OOXML.drawing.shape;

import com.lanrobex.office.OOXML.drawing.ShapeProperties;

final class ChildOffsetListener implements OffsetSink {
	ShapeProperties shape;

	ChildOffsetListener(ShapeProperties shape) {
		this.shape = shape;
	}

	@Override
	public final void setOffset(int x, int y) {
		shape.setChildOffset(x, y);
	}
}
