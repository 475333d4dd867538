/*
 * At parse, six signed 16-bit values are read, with the corner ellipse size first and left last.
 * At render, a clockwise rounded rectangle is built from them, filled first and then stroked, so
 * the outline is drawn over the fill.
 */
package com.lanrobex.mfconverter.wmf.records;

import android.graphics.Path;
import android.graphics.RectF;

import com.lanrobex.mfconverter.emf.EmfRecord;
import com.lanrobex.mfconverter.io.DataReader;
import com.lanrobex.mfconverter.render.RenderContext;

import java.io.IOException;

public final class RoundRectRecord extends EmfRecord {

	private int	height;
	private int	width;
	private int	bottom;
	private int	right;
	private int	top;
	private int	left;

	public RoundRectRecord() {
		super(1564);
	}

	@Override
	public void parse(DataReader in, int wmfRecordSize) throws IOException {
		height = in.readShort();
		width = in.readShort();
		bottom = in.readShort();
		right = in.readShort();
		top = in.readShort();
		left = in.readShort();
	}

	/** META_ROUNDRECT: height and width of the corner ellipse, then bottom, right, top, left. */
	@Override
	public void render(RenderContext context) {
		Path path = new Path();
		// addRoundRect expects corner radii, so the ellipse width and height are halved. Example:
		// a 20 by 10 ellipse gives radii of 10 and 5.
		path.addRoundRect(new RectF(left, top, right, bottom), width / 2f, height / 2f, Path.Direction.CW);
		context.fillPath(path);
		context.strokePath(path);
	}

}
