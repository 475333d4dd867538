/*
 * Sets the current position where the next figure starts, by starting a subpath on the context's
 * path builder.
 */
package com.lanrobex.mfconverter.emf.records;

import android.graphics.Path;
import android.graphics.Point;

import com.lanrobex.mfconverter.emf.EmfRecord;
import com.lanrobex.mfconverter.io.DataReader;
import com.lanrobex.mfconverter.render.RenderContext;

import java.io.IOException;

/** EMR_MOVETOEX: the current position, where the next figure starts. */
public class MoveToRecord extends EmfRecord {
	protected Point point;

	public MoveToRecord() {
		super(27);
	}

	public MoveToRecord(byte isRecId) {
		super(532);
	}

	@Override
	public final void render(RenderContext out) {
		// Inside a bracket, the move opens a new subpath on the same builder, so earlier figures
		// are kept; outside, a fresh builder replaces the old one and discards what it held.
		if (out.isPathActive() && out.getPathBuilder() != null) {
			out.getPathBuilder().moveTo(point.x, point.y);
		} else {
			Path p = new Path();
			p.moveTo(point.x, point.y);
			out.setPathBuilder(p);
		}
	}

	@Override
	public void parse(DataReader reader, int recordSize) throws IOException {
		point = reader.readPoint();
	}
}
