/*
 * The 16-bit variant of POLYDRAW: the header is read in its 16-bit form, then getCount type bytes
 * are stored as the data.
 */
package com.lanrobex.mfconverter.emf.records;

import com.lanrobex.mfconverter.io.DataReader;

import java.io.IOException;

public final class PolyDraw16Record extends PolyDrawRecord {
	public PolyDraw16Record() {
		super((byte) 0);
	}

	@Override
	public final void parse(DataReader inputReader, int recordSize) throws IOException {
		super.readHeader16(inputReader);
		this.setData(inputReader.readByteArray(this.getCount()));
	}
}
