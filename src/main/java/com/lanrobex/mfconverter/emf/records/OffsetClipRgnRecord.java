package com.lanrobex.mfconverter.emf.records;

import android.graphics.Point;
import android.graphics.Rect;

import com.lanrobex.mfconverter.emf.EmfRecord;
import com.lanrobex.mfconverter.io.DataReader;
import com.lanrobex.mfconverter.render.RenderContext;

import java.io.IOException;

/**
 * This record moves the current clipping region by the specified offsets
 */
public final class OffsetClipRgnRecord extends EmfRecord {

	/**
	 * A PointL Object that defines the horizontal and vertical offsets
	 */
	private Point origin;

	public OffsetClipRgnRecord() {
		super(26);
	}

	@Override
	public final void render(RenderContext targetContext) {
		// getClipBounds gives only the bounding box of the current clip. A non-rectangular clip
		// therefore becomes a rectangle after the offset.
		Rect bounds = targetContext.getCanvas().getClipBounds();
		bounds.offset(this.origin.x, this.origin.y);
		targetContext.setClipRect(bounds);
	}

	@Override
	public final void parse(DataReader inputReader, int recordSize) throws IOException {
		// Offsets are read with the same readPoint(false) variant as SetWindowOrgRecord.
		this.origin = inputReader.readPoint(false);
	}
}
