/*
 * Parses one 32-bit field and, on render, hands the work entirely to the context's restoreDc, so
 * the stack behaviour lives there.
 */
package com.lanrobex.mfconverter.emf.records;

import com.lanrobex.mfconverter.emf.EmfRecord;
import com.lanrobex.mfconverter.io.DataReader;
import com.lanrobex.mfconverter.render.RenderContext;

import java.io.IOException;

/**
 * This record restores the state of the playback device context last pushed
 * onto the stack
 */
public class RestoreDcRecord extends EmfRecord {
	/**
	 * 32-bit value that is read but not used
	 */
	private int savedDc = -1;

	public RestoreDcRecord() {
		super(34);
	}

	/**
	 * The byte argument is ignored; it only selects this overload, which passes 295 instead of 34
	 * to the superclass.
	 */
	public RestoreDcRecord(byte b) {
		super(295);
	}

	@Override
	public final void render(RenderContext targetContext) {
		targetContext.restoreDc();
	}

	@Override
	public void parse(DataReader inputReader, int recordSize)
			throws IOException {
		this.savedDc = inputReader.readUInt32();
	}
}
