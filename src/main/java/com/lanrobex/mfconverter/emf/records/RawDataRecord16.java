package com.lanrobex.mfconverter.emf.records;

import com.lanrobex.mfconverter.io.DataReader;

import java.io.IOException;

public final class RawDataRecord16 extends RawDataRecord {
	public RawDataRecord16() {
		super((byte) 0);
	}

	@Override
	public final void parse(DataReader inputReader, int recordSize) throws IOException {
		// Same as the parent except that the header is read with readHeader16 before count bytes
		// are taken.
		super.readHeader16(inputReader);
		this.setData(inputReader.readByteArray(this.getCount()));
	}
}
