/*
 * Extends the context's current path with straight lines to each point in turn, starting from
 * where the path already ends.
 */
package com.lanrobex.mfconverter.emf.records;

import android.graphics.Path;
import android.graphics.Point;

import com.lanrobex.mfconverter.emf.records.base.CountedRecordBase;
import com.lanrobex.mfconverter.io.DataReader;
import com.lanrobex.mfconverter.render.RenderContext;

import java.io.IOException;

public class PolyLineToRecord extends CountedRecordBase {

	public PolyLineToRecord() {
		super(6);
	}

	public PolyLineToRecord(byte b) {
		super(89);
	}

	@Override
	public final void render(RenderContext targetContext) {
		super.render(targetContext);

		Point[] points = this.getPoints();
		int count = this.getCount();
		if (points == null) {
			return;
		}

		// Only points within both the declared count and the array are used.
		int limit = Math.min(count, points.length);
		for (int i = 0; i < limit; i++) {
			targetContext.getPath().lineTo(points[i].x, points[i].y);
		}
		// Outside a path bracket the lines are stroked immediately, and a new path starting at the
		// last point replaces the old one so that later records continue from it.
		if (!targetContext.isPathActive() && limit > 0) {
			targetContext.strokePath(targetContext.getPath());
			Path p = new Path();
			p.moveTo(points[limit - 1].x, points[limit - 1].y);
			targetContext.setPathBuilder(p);
		}
	}

	@Override
	public void parse(DataReader inputReader, int recordSize)
			throws IOException {
		super.readHeader(inputReader);
	}
}
