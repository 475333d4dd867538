/*
 * Fills and then strokes the context's current path, so the outline lies over the interior, and
 * then clears the path. Without a current path it does nothing.
 */
package com.lanrobex.mfconverter.emf.records;

import android.graphics.Path;
import android.graphics.Rect;

import com.lanrobex.mfconverter.render.RenderContext;
import com.lanrobex.mfconverter.emf.EmfRecord;
import com.lanrobex.mfconverter.io.DataReader;

import java.io.IOException;

public final class StrokeAndFillPathRecord extends EmfRecord {
	
	private Rect bounds;

	public StrokeAndFillPathRecord() {
		super(63);
	}

	@Override
	public final void render(RenderContext out) {
		Path p = out.getCurrentPath();
		if (p != null) {
			out.fillPath(p);
			out.strokePath(p);
			out.setCurrentPath(null);
		}
	}

	@Override
	public final void parse(DataReader reader, int recordSize) throws IOException {
		bounds = reader.readRect();
	}

}
