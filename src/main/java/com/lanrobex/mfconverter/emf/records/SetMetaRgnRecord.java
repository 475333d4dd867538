/*
 * Forwards to setMetaRgn, which MetafileDocument leaves empty, so the clip in force stays
 * unchanged; the record has no parameters, so parse reads nothing.
 */
package com.lanrobex.mfconverter.emf.records;

import com.lanrobex.mfconverter.emf.EmfRecord;
import com.lanrobex.mfconverter.io.DataReader;
import com.lanrobex.mfconverter.render.RenderContext;

/**
 * This record intersects the current clipping region with the current meta
 * region and makes the result the new meta region
 */
public final class SetMetaRgnRecord extends EmfRecord {
	public SetMetaRgnRecord() {
		super(28);
	}

	@Override
	public final void render(RenderContext targetContext) {
		targetContext.setMetaRgn();
	}

	@Override
	public final void parse(DataReader inputReader, int recordSize) {
		// Parameterless
	}
}
