/*
 * At render, the canvas's current clip bounds are shifted by x and y and set back with
 * setClipRect, so only the bounding rectangle of the old clip survives. Example: a clip of
 * (0,0,100,50) with x=10 and y=-5 becomes (10,-5,110,45).
 */
package com.lanrobex.mfconverter.wmf.records;

import android.graphics.Rect;

import com.lanrobex.mfconverter.emf.EmfRecord;
import com.lanrobex.mfconverter.io.DataReader;
import com.lanrobex.mfconverter.render.RenderContext;

import java.io.IOException;

/** META_OFFSETCLIPRGN: moves the clipping region. */
public final class OffsetClipRgnRecord extends EmfRecord {
	private int x;
	private int y;

	public OffsetClipRgnRecord() {
		super(544);
	}

	@Override
	public void render(RenderContext context) {
		Rect bounds = context.getCanvas().getClipBounds();
		bounds.offset(x, y);
		context.setClipRect(bounds);
	}

	@Override
	public void parse(DataReader in, int wmfRecordSize) throws IOException {
		y = in.readShort();
		x = in.readShort();
	}
}
