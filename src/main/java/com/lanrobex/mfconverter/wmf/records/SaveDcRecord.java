/*
 * Adapts the EMF SaveDcRecord to WMF input: parse consumes no bytes, and rendering comes from the
 * parent.
 */
package com.lanrobex.mfconverter.wmf.records;

import com.lanrobex.mfconverter.io.DataReader;

public final class SaveDcRecord extends com.lanrobex.mfconverter.emf.records.SaveDcRecord {

	public SaveDcRecord() {
		super((byte) 0);
	}

	// The record carries no parameters.
	@Override
	public void parse(DataReader in, int wmfRecordSize) {

	}

}
