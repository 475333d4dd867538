package com.lanrobex.mfconverter.emf.records;

import com.lanrobex.mfconverter.emf.EmfRecord;
import com.lanrobex.mfconverter.io.DataReader;
import com.lanrobex.mfconverter.render.RenderContext;

/**
 * This record pushes the current state of the playback device context onto a
 * stack
 */
public final class SaveDcRecord extends EmfRecord {
	public SaveDcRecord() {
		super(28);
	}

	@Override
	public final void render(RenderContext targetContext) {
		// There is no payload; the context captures its whole current state in this one call.
		targetContext.saveDc();
	}

	@Override
	public final void parse(DataReader inputReader, int recordSize) {
		// Parameterless
	}
}
