/*
 * Stores an ext size on the shape in eighth points: converted from EMU when no child scale is
 * assigned, otherwise scaled by it.
 */
package com.lanrobex.office.OOXML.drawing.shape;

import com.lanrobex.office.OOXML.drawing.ShapeProperties;
import com.lanrobex.office.parts.IntSlot;
import com.lanrobex.office.util.UnitConverter;

final class ExtentListener implements SizeListener {
	ShapeProperties shape;

	ExtentListener(ShapeProperties shape) {
		this.shape = shape;
	}

	@Override
	public final void setSize(int cx, int cy) {
		IntSlot s = shape.getContext();
		if (s != null && s.isAssigned()) {
			int s2 = s.getValue();
			// Example: scale 4, cx 12500 gives 12500*576/4/72 = 25000; int products wrap once cx
			// passes about 3.7 million.
			shape.setExtent(cx * 8 * 72 / s2 / 72, cy * 8 * 72 / s2 / 72);
		} else {
			shape.setExtent(UnitConverter.emuToEighthPoints(cx), UnitConverter
					.emuToEighthPoints(cy));
		}
	}
}
