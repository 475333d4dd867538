/*
 * Marks the end of the record stream through EndOfRecords and draws nothing.
 */
package com.lanrobex.mfconverter.emf.records;

import com.lanrobex.mfconverter.render.EndOfRecords;
import com.lanrobex.mfconverter.render.RenderContext;
import com.lanrobex.mfconverter.emf.EmfRecord;
import com.lanrobex.mfconverter.io.DataReader;

import java.io.IOException;

public final class EofRecord extends EmfRecord implements EndOfRecords {

	public EofRecord() {
		super(14);
	}

	@Override
	public final void render(RenderContext renderer) {
	}

	@Override
	public final void parse(DataReader reader, int recordSize) throws IOException {
		// Reads and discards recordSize bytes so the reader moves past this record's body.
		reader.readUnsignedByteArray(recordSize);
	}
}
