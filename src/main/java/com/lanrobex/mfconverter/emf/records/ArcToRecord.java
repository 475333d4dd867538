/*
 * Adds an elliptical arc to the context's path builder. Outside a path bracket the arc is stroked
 * at once, and a new builder starts at the arc's end point, where the next drawing record
 * continues.
 */
package com.lanrobex.mfconverter.emf.records;

import android.graphics.Path;
import android.graphics.RectF;

import com.lanrobex.mfconverter.render.RenderContext;
import com.lanrobex.mfconverter.emf.records.base.ArcRecordBase;
import com.lanrobex.mfconverter.io.DataReader;

import java.io.IOException;

public final class ArcToRecord extends ArcRecordBase {

	public ArcToRecord() {
		super(55);
	}

	@Override
	public final void render(RenderContext out) {
		float[] angles = computeAngles(out);
		Path path = out.getPath();
		path.arcTo(bounds, angles[0], angles[1]);
		if (!out.isPathActive()) {
			out.strokePath(path);
			Path next = new Path();
			// Start plus sweep gives the end angle. With bounds 0,0,100,50, a start of 0 and a
			// sweep of 90, the new start point is (50, 50).
			double a = Math.toRadians(angles[0] + angles[1]);
			next.moveTo(bounds.centerX() + bounds.width() / 2 * (float) Math.cos(a),
					bounds.centerY() + bounds.height() / 2 * (float) Math.sin(a));
			out.setPathBuilder(next);
		}
	}

	@Override
	public final void parse(DataReader reader, int recordSize) throws IOException {
		setArc(new RectF(reader.readRect()), reader.readPoint(), reader.readPoint());
	}

}
