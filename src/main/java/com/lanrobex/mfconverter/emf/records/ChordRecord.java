/*
 * Draws a chord: the part of the bounding ellipse between two radial points, closed by a straight
 * edge, filled with the brush and then outlined with the pen.
 */
package com.lanrobex.mfconverter.emf.records;

import android.graphics.Path;
import android.graphics.RectF;

import com.lanrobex.mfconverter.render.RenderContext;
import com.lanrobex.mfconverter.emf.records.base.ArcRecordBase;
import com.lanrobex.mfconverter.io.DataReader;

import java.io.IOException;

public class ChordRecord extends ArcRecordBase {

	public ChordRecord() {
		super(46);
	}

	/**
	 * The byte argument only selects this constructor, which registers a different type code; its
	 * value is never read.
	 */
	protected ChordRecord(byte isRecId) {
		super(2096);
	}

	@Override
	public final void render(RenderContext out) {
		float[] angles = computeAngles(out);
		Path path = new Path();
		// computeAngles supplies the start and sweep that Path.addArc takes in degrees.
		path.addArc(bounds, angles[0], angles[1]);
		// close adds the straight edge of the chord; filling before stroking keeps the outline on
		// top.
		path.close();
		out.fillPath(path);
		out.strokePath(path);
	}

	@Override
	public void parse(DataReader reader, int recordSize) throws IOException {
		setArc(new RectF(reader.readRect()), reader.readPoint(), reader.readPoint());
	}

}
