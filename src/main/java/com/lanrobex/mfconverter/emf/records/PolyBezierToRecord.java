/*
 * Appends Bézier segments to the context's current path instead of starting a new one. Each triple
 * of points is two control points plus an endpoint, starting from the point the path already ends
 * at.
 */
package com.lanrobex.mfconverter.emf.records;

import android.graphics.Path;
import android.graphics.Point;

import com.lanrobex.mfconverter.emf.records.base.CountedRecordBase;
import com.lanrobex.mfconverter.io.DataReader;
import com.lanrobex.mfconverter.render.RenderContext;

import java.io.IOException;

public class PolyBezierToRecord extends CountedRecordBase {

	public PolyBezierToRecord() {
		super(5);
	}

	public PolyBezierToRecord(byte b) {
		super(88);
	}

	@Override
	public final void render(RenderContext targetContext) {
		super.render(targetContext);

		Point[] points = this.getPoints();
		int count = this.getCount();
		Path path = targetContext.getPath();
		// Without a current path there is nothing to extend, so the record draws nothing.
		if (points == null || points.length <= 0 || path == null) {
			return;
		}

		int limit = Math.min(count, points.length);
		// With limit 7, the segments use points 0-2 and 3-5, and point 6 is left over.
		for (int i = 0; i + 2 < limit; i += 3) {
			Point c1 = points[i];
			Point c2 = points[i + 1];
			Point p = points[i + 2];
			path.cubicTo(c1.x, c1.y, c2.x, c2.y, p.x, p.y);
		}
		// Outside a path bracket the curve is stroked at once, and a fresh path is started at the
		// last endpoint used so the next record continues from it.
		if (!targetContext.isPathActive() && limit >= 3) {
			targetContext.strokePath(path);
			Path next = new Path();
			// For limit 7 or 6 this picks index 5, which is the endpoint of the last complete
			// segment.
			next.moveTo(points[limit - limit % 3 - 1].x, points[limit - limit % 3 - 1].y);
			targetContext.setPathBuilder(next);
		}
	}

	@Override
	public void parse(DataReader inputReader, int recordSize) throws IOException {
		super.readHeader(inputReader);
	}
}
