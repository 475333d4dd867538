/*
 * Reads a bounding rectangle and a corner size, then fills and outlines a rounded rectangle.
 */
package com.lanrobex.mfconverter.emf.records;

import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;

import com.lanrobex.mfconverter.emf.EmfRecord;
import com.lanrobex.mfconverter.io.DataReader;
import com.lanrobex.mfconverter.render.RenderContext;

import java.io.IOException;

/**
 * This record defines a rectangle with rounded corners, outlined with the
 * current pen
 */
public final class RoundRectRecord extends EmfRecord {

	/**
	 * Width and height give the full corner ellipse size, not its radii.
	 */
	private Rect corner;

	private Rect bounds;

	public RoundRectRecord() {
		super(44);
	}

	@Override
	public final void render(RenderContext targetContext) {
		Path path = new Path();
		// Halving converts the corner size to radii, so a 20 by 10 corner gives radii of 10 and 5.
		path.addRoundRect(new RectF(this.bounds), this.corner.width() / 2f,
				this.corner.height() / 2f, Path.Direction.CW);
		targetContext.fillPath(path);
		targetContext.strokePath(path);
	}

	@Override
	public final void parse(DataReader inputReader, int recordSize)
			throws IOException {
		// The bounds are read before the corner size, matching the record layout.
		this.bounds = inputReader.readRect();

		this.corner = inputReader.readSizeRect();
	}
}
