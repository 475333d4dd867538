package com.lanrobex.mfconverter.emf.records;

import android.graphics.Path;
import android.graphics.Point;
import android.util.Log;

import com.lanrobex.mfconverter.render.RenderContext;
import com.lanrobex.mfconverter.emf.EmfRecord;
import com.lanrobex.mfconverter.io.DataReader;

import java.io.IOException;

/**
 * Outside a path bracket the line is drawn at once and a new path builder
 * starts at the end point; inside a bracket the line is appended to the path
 * builder.
 */
public class LineToRecord extends EmfRecord {

	protected Point point;

	public LineToRecord() {
		super(54);
	}

	public LineToRecord(byte isRecId) {
		super(531);
	}


	@Override
	public final void render(RenderContext out) {

		if (!out.isPathActive()) {
			if (out.getPathBuilder() == null) {
				// The line is skipped, but a builder still starts at the point so the next line
				// has a start.
				Log.w("MFWARN", "file corrupted? lineTo cannot be displayed");
			} else {
				out.getPathBuilder().lineTo(point.x, point.y);
				// Outside a bracket the builder holds just the start point left by an earlier line
				// or arc, so only this segment is stroked.
				out.strokePath(out.getPathBuilder());
			}
			Path p=new Path();
			p.moveTo(point.x,point.y);
			out.setPathBuilder(p);
		} else {
			// A lineTo on an empty Path starts from (0,0).
			if (out.getPathBuilder() == null)
				out.setPathBuilder(new Path());
			out.getPathBuilder().lineTo(point.x, point.y);
		}

	}

	@Override
	public void parse(DataReader reader, int recordSize) throws IOException {
		point = reader.readPoint();
	}

	@Override
	public String toString() {
		return super.toString() + " x: " + point.x + " y: " + point.y;
	}
}
