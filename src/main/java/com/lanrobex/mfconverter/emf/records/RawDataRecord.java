package com.lanrobex.mfconverter.emf.records;

import com.lanrobex.mfconverter.emf.records.base.CountedRecordBase;
import com.lanrobex.mfconverter.io.DataReader;

import java.io.IOException;

public class RawDataRecord extends CountedRecordBase {
	protected byte[] data;

	public RawDataRecord() {
		super(56);
	}

	public RawDataRecord(byte b) {
		super(92);
	}

	@Override
	public void parse(DataReader inputReader, int recordSize)
			throws IOException {
		super.readHeader(inputReader);
		// The header's count is the number of raw bytes that follow it.
		this.setData(inputReader.readByteArray(this.getCount()));
	}

	public final void setData(byte[] data) {
		this.data = data;
	}
}
