/*
 * Builds a standalone Bézier path from a counted point list and strokes it. The first point starts
 * the path, and each following triple of points is two control points plus an endpoint.
 */
package com.lanrobex.mfconverter.emf.records;

import android.graphics.Path;
import android.graphics.Point;

import com.lanrobex.mfconverter.emf.records.base.CountedRecordBase;
import com.lanrobex.mfconverter.io.DataReader;
import com.lanrobex.mfconverter.render.RenderContext;

import java.io.IOException;

public class PolyBezierRecord extends CountedRecordBase {
	public PolyBezierRecord() {
		super(2);
	}

	public PolyBezierRecord(byte b) {
		super(85);
	}

	@Override
	public final void render(RenderContext targetContext) {
		super.render(targetContext);

		Point[] points = this.getPoints();
		int count = this.getCount();
		Path path = new Path();
		if (points == null || points.length <= 0) {
			return;
		}

		Point prev = points[0];
		path.moveTo(prev.x, prev.y);
		// Only points within both the declared count and the array are used.
		int limit = Math.min(count, points.length);
		// With limit 7, the segments use points 1-3 and 4-6; with limit 6, only 1-3 are used and
		// points 4 and 5 are ignored.
		for (int i = 1; i + 2 < limit; i += 3) {
			Point c1 = points[i];
			Point c2 = points[i + 1];
			Point p = points[i + 2];
			path.cubicTo(c1.x, c1.y, c2.x, c2.y, p.x, p.y);
		}
		targetContext.strokePath(path, true);
		drawPath(targetContext, path);
	}

	@Override
	public void parse(DataReader inputReader, int recordSize) throws IOException {
		super.readHeader(inputReader);
	}
}
