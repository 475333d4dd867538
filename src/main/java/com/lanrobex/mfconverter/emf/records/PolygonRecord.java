/*
 * Draws a closed polygon through all parsed points, filled and then outlined.
 */
package com.lanrobex.mfconverter.emf.records;

import android.graphics.Path;
import android.graphics.Point;

import com.lanrobex.mfconverter.emf.records.base.CountedRecordBase;
import com.lanrobex.mfconverter.io.DataReader;
import com.lanrobex.mfconverter.render.RenderContext;

import java.io.IOException;

public class PolygonRecord extends CountedRecordBase {
	
	public PolygonRecord() {
		super(3);
	}

	/**
	 * Lets subclasses supply their own record type.
	 */
	public PolygonRecord(int recordType) {
		super(recordType);
	}

	@Override
	public final void render(RenderContext targetContext) {
		super.render(targetContext);

		Point[] points = this.getPoints();
		// A polygon needs at least two points, so an empty or single-point list draws nothing.
		if (points.length <= 1) {
			return;
		}
		Path path = new Path();
		// Takes the fill rule currently set on the context, for example by a poly-fill-mode
		// record.
		path.setFillType(targetContext.getFillType());

		path.moveTo(points[0].x, points[0].y);
		for (int i = 1; i < points.length; i++) {
			path.lineTo(points[i].x, points[i].y);
		}
		path.close();

		// Filling before stroking keeps the outline on top of the interior.
		targetContext.fillPath(path, true);
		targetContext.strokePath(path, true);
		drawPath(targetContext, path);
	}

	@Override
	public void parse(DataReader inputReader, int recordSize) throws IOException {
		super.readHeader(inputReader);
	}
}
