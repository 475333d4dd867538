package com.lanrobex.mfconverter.emf.records;

import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;

import com.lanrobex.mfconverter.emf.EmfRecord;
import com.lanrobex.mfconverter.io.DataReader;
import com.lanrobex.mfconverter.render.RenderContext;

import java.io.IOException;

/**
 * This record defines a rectangle. The rectangle is filled with the current
 * brush and outlined with the current pen
 */
public class RectangleRecord extends EmfRecord {

	protected Rect rect;

	public RectangleRecord() {
		super(43);
	}

	protected RectangleRecord(byte b) {
		super(1051);
	}

	@Override
	public final void render(RenderContext targetContext) {
		Path path = new Path();
		// The integer rectangle is widened to float because Path only takes RectF.
		path.addRect(new RectF(rect), Path.Direction.CCW);
		// The fill runs first so the outline draws over the interior.
		targetContext.fillPath(path);
		targetContext.strokePath(path);
	}

	@Override
	public void parse(DataReader inputReader, int recordSize)
			throws IOException {
		this.rect = inputReader.readRect();
	}
}
