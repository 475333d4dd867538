/*
 * Reads an ellipse's bounding rectangle and draws it as a closed oval path, built anew on each
 * render, that is filled and then stroked.
 */
package com.lanrobex.mfconverter.emf.records;

import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;

import com.lanrobex.mfconverter.render.RenderContext;
import com.lanrobex.mfconverter.emf.EmfRecord;
import com.lanrobex.mfconverter.io.DataReader;

import java.io.IOException;

/**
 * Draws an ellipse
 */
public class EllipseRecord extends EmfRecord {

	protected Rect bounds;

	public EllipseRecord() {
		super(42);
	}

	public EllipseRecord(byte isRecId) {
		super(1048);
	}

	@Override
	public final void render(RenderContext out) {
		Path path = new Path();
		path.addOval(new RectF(bounds), Path.Direction.CW);
		// Filling before stroking keeps the outline on top of the interior.
		out.fillPath(path);
		out.strokePath(path);
	}

	@Override
	public void parse(DataReader reader, int recordSize) throws IOException {
		bounds = reader.readRect();
	}
}
