/*
 * Record with no payload, so parse reads nothing; render asks the context to push its current
 * state with saveDc.
 */
package com.lanrobex.mfconverter.emf.records;

import com.lanrobex.mfconverter.emf.EmfRecord;
import com.lanrobex.mfconverter.io.DataReader;
import com.lanrobex.mfconverter.render.RenderContext;

/**
 * This record pushes the current state of the playback device context onto a
 * stack
 */
public class SaveDcRecord extends EmfRecord {

	public SaveDcRecord() {
		super(33);
	}

	/**
	 * The byte value is ignored; this constructor only selects the alternative record type 30.
	 */
	public SaveDcRecord(byte b) {
		super(30);
	}

	@Override
	public final void render(RenderContext targetContext) {
		targetContext.saveDc();
	}

	@Override
	public void parse(DataReader inputReader, int recordSize) {
		// Nothing to parse.
	}
}
