/*
 * Closes a path bracket. Render first clears the active flag, then appends the builder's figures
 * to the current path. With no current path it only logs, and the builder is left in place.
 */
package com.lanrobex.mfconverter.emf.records;

import android.util.Log;

import com.lanrobex.mfconverter.render.RenderContext;
import com.lanrobex.mfconverter.emf.EmfRecord;
import com.lanrobex.mfconverter.io.DataReader;

/**
 * Ends the path bracket; the open figure is added to the current path.
 */

public final class EndPathRecord extends EmfRecord {

	public EndPathRecord() {
		super(60);
	}

	@Override
	public final void render(RenderContext out) {
		out.setPathActive(false);

		if (out.getCurrentPath() != null) {
			if (out.getPathBuilder() != null) {

				out.getCurrentPath().addPath(out.getPathBuilder());
				// Dropping the builder means a second end record finds null and appends the same
				// figures no second time.
				out.setPathBuilder(null);
			}
		} else
			Log.e("MFWARN", "path is null");

	}

	@Override
	public final void parse(DataReader reader, int recordSize) {

	}

}
