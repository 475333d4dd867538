/*
 * Closes the render context's pending path builder and merges it into the current path; the record
 * carries no payload, so parse reads nothing.
 */
package com.lanrobex.mfconverter.emf.records;

import android.util.Log;

import com.lanrobex.mfconverter.render.RenderContext;
import com.lanrobex.mfconverter.emf.EmfRecord;
import com.lanrobex.mfconverter.io.DataReader;

public final class CloseFigureRecord extends EmfRecord {

	public CloseFigureRecord() {
		super(61);
	}

	@Override
	public final void render(RenderContext out) {
		// closes the path builder and appends it to the current path
		if (out.getCurrentPath() != null && out.getPathBuilder() != null) {
			out.getPathBuilder().close();
			out.getCurrentPath().addPath(out.getPathBuilder());
			// Clearing the builder means a repeated close only logs, instead of appending the same
			// figure twice.
			out.setPathBuilder(null);
		} else
			Log.w("MFWARN", "path null");
	}

	@Override
	public final void parse(DataReader reader, int recordSize) {

	}

}
