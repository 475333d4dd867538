/*
 * Stores an off position on the shape in eighth points, choosing group scaling or EMU conversion
 * from the shape's IntSlot.
 */
package com.lanrobex.office.OOXML.drawing.shape;

import com.lanrobex.office.OOXML.drawing.ShapeProperties;
import com.lanrobex.office.parts.IntSlot;
import com.lanrobex.office.util.UnitConverter;

final class OffsetListener implements OffsetSink {
	ShapeProperties shape;

	OffsetListener(ShapeProperties shape) {
		this.shape = shape;
	}

	@Override
	public final void setOffset(int x, int y) {
		// child coordinates are scaled by the group's factor, others are converted from EMU
		IntSlot s = shape.getContext();
		if (s != null && s.isAssigned()) {
			int s2 = s.getValue();
			// Example: scale 2, x 1000 gives 1000*576/2/72 = 4000; a null or unassigned slot takes
			// the EMU branch instead.
			shape.setOffset(x * 8 * 72 / s2 / 72, y * 8 * 72 / s2 / 72);
		} else {
			shape.setOffset(UnitConverter.emuToEighthPoints(x),
					UnitConverter.emuToEighthPoints(y));
		}
	}
}
