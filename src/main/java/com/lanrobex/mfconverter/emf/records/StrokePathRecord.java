/*
 * Strokes the context's current path and then clears it, so later path records start with no
 * current path. parse only consumes the record's bounds rectangle.
 */
package com.lanrobex.mfconverter.emf.records;

import android.graphics.Rect;

import com.lanrobex.mfconverter.render.RenderContext;
import com.lanrobex.mfconverter.emf.EmfRecord;
import com.lanrobex.mfconverter.io.DataReader;

import java.io.IOException;

public final class StrokePathRecord extends EmfRecord {

	private Rect bounds;

	public StrokePathRecord() {
		super(64);
	}

	@Override
	public final void render(RenderContext out) {
		out.strokePath(out.getCurrentPath(), true);
		out.setCurrentPath(null);
	}

	@Override
	public final void parse(DataReader reader, int recordSize) throws IOException {
		bounds = reader.readRect();
	}

}
