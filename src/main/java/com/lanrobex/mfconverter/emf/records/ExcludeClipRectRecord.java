/*
 * Removes a logical rectangle from the clipping region, then has the context apply its pending
 * state at once, so the narrower clip is on the canvas before the next record draws.
 */
package com.lanrobex.mfconverter.emf.records;

import android.graphics.Rect;

import com.lanrobex.mfconverter.render.RenderContext;
import com.lanrobex.mfconverter.emf.EmfRecord;
import com.lanrobex.mfconverter.io.DataReader;

import java.io.IOException;

public final class ExcludeClipRectRecord extends EmfRecord {
	private Rect bounds;

	public ExcludeClipRectRecord() {
		super(29);
	}

	@Override
	public final void render(RenderContext out) {
		out.excludeClip(bounds);
		out.applyPendingState();

	}

	@Override
	public final void parse(DataReader reader, int recordSize) throws IOException {
		bounds = reader.readRect();
	}

}
