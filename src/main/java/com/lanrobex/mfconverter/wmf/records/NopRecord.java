package com.lanrobex.mfconverter.wmf.records;

import com.lanrobex.mfconverter.emf.records.BeginPathRecord;
import com.lanrobex.mfconverter.io.DataReader;

/**
 * Parse consumes no bytes; rendering is inherited unchanged from BeginPathRecord.
 */
public final class NopRecord extends BeginPathRecord {

	public NopRecord() {
		super((byte) 0);
	}

	// The record carries no parameters.
	@Override
	public void parse(DataReader in, int wmfRecordSize) {

	}

}
