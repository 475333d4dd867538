/*
 * Draws a POLYLINE as one open figure from the points the counted header read, using the context's
 * fill type. It is stroked with the pen only when no path bracket is open.
 */
package com.lanrobex.mfconverter.emf.records;

import android.graphics.Path;
import android.graphics.Point;

import com.lanrobex.mfconverter.emf.records.base.CountedRecordBase;
import com.lanrobex.mfconverter.io.DataReader;
import com.lanrobex.mfconverter.render.RenderContext;

import java.io.IOException;

public class PolylineRecord extends CountedRecordBase {
	public PolylineRecord() {
		super(4);
	}

	public PolylineRecord(int recordType) {
		super(recordType);
	}

	@Override
	public final void render(RenderContext targetContext) {
		super.render(targetContext);

		Point[] points = this.getPoints();
		int count = this.getCount();
		// A missing or empty point array draws nothing.
		if (points == null || points.length <= 0) {
			return;
		}

		Path path = new Path();
		path.setFillType(targetContext.getFillType());
		// Uses the smaller of the stated count and the points present. Example: count 10 with 6
		// points draws 6 points.
		int limit = Math.min(count, points.length);
		for (int i = 0; i < limit; i++) {
			Point p = points[i];
			// The first point starts the subpath; each later point adds a straight segment.
			if (i <= 0) {
				path.moveTo(p.x, p.y);
			} else {
				path.lineTo(p.x, p.y);
			}
		}
		// Passing true means nothing is stroked while a path bracket is open.
		targetContext.strokePath(path, true);
		drawPath(targetContext, path);
	}

	@Override
	public void parse(DataReader inputReader, int recordSize)
			throws IOException {
		super.readHeader(inputReader);
	}
}
