/*
 * Handles the record that opens a path bracket. Render swaps in an empty current path that keeps
 * the context's fill type, resets the transform to identity, marks a path as active and installs a
 * fresh, separate path builder.
 */
package com.lanrobex.mfconverter.emf.records;

import android.graphics.Path;

import com.lanrobex.mfconverter.render.RenderContext;
import com.lanrobex.mfconverter.emf.EmfRecord;
import com.lanrobex.mfconverter.io.DataReader;

/**
 * Starts a path bracket: resets the current path, the transform and the path
 * builder.
 */
public final class BeginPathRecord extends EmfRecord {

	public BeginPathRecord() {
		super(59);
	}

	@Override
	public final void render(RenderContext out) {
		Path p = new Path();
		p.setFillType(out.getFillType());
		out.setCurrentPath(p);
		out.setTransform(new android.graphics.Matrix());
		out.setPathActive(true);
		out.setPathBuilder(new Path());

		// Called last, once the new path, identity transform and builder are all in place.
		out.applyPendingState();
	}

	@Override
	public final void parse(DataReader reader, int recordSize) {

	}

}
