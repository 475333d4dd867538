package com.lanrobex.mfconverter.wmf.records;

import com.lanrobex.mfconverter.emf.records.SaveDcRecord;
import com.lanrobex.mfconverter.io.DataReader;

public final class NopRecord extends SaveDcRecord {

	public NopRecord() {
		super((byte) 0);
	}

	// The record carries no parameters.
	@Override
	public void parse(DataReader in, int wmfRecordSize) {

	}

}
