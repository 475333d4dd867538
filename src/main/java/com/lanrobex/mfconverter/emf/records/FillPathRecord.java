/*
 * Fills the context's current path using the context's fill type, then clears it so no later
 * record fills it again. With no current path nothing happens, and parse only skips the bounds.
 */
package com.lanrobex.mfconverter.emf.records;

import android.graphics.Path;

import com.lanrobex.mfconverter.render.RenderContext;
import com.lanrobex.mfconverter.emf.EmfRecord;
import com.lanrobex.mfconverter.io.DataReader;

import java.io.IOException;

public final class FillPathRecord extends EmfRecord {

	public FillPathRecord() {
		super(62);
	}

	@Override
	public final void render(RenderContext out) {
		Path p = out.getCurrentPath();
		if (p != null) {
			p.setFillType(out.getFillType());
			out.fillPath(p, true);
			out.setCurrentPath(null);
		}
	}

	@Override
	public final void parse(DataReader reader, int recordSize) throws IOException {
		reader.readRect();
	}

}
