package com.lanrobex.mfconverter.emf.records;

import com.lanrobex.mfconverter.emf.EmfRecord;
import com.lanrobex.mfconverter.io.DataReader;
import com.lanrobex.mfconverter.render.RenderContext;

import java.io.IOException;

/**
 * The EndPath object closes a path bracket and selects the path defined by the
 * bracket into the device context
 */
public class EndPathRecord extends EmfRecord {
	/**
	 * 32-bit value that is read but not used
	 */
	private int handle = -1;

	public EndPathRecord() {
		super(34);
	}

	public EndPathRecord(byte b) {
		// The value passed here also selects the record type; the byte argument is only used to
		// pick this constructor.
		super(295);
	}

	@Override
	public final void render(RenderContext targetContext) {
		targetContext.endPath();
	}

	@Override
	public void parse(DataReader inputReader, int recordSize)
			throws IOException {
		// This read advances the reader past the 32-bit field. The value is kept but never used;
		// it stays -1 until parse runs.
		this.handle = inputReader.readUInt32();
	}
}
