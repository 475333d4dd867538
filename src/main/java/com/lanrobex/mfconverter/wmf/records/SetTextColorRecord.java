/*
 * Reads the text color through readColor into the color field inherited from the EMF
 * SetTextColorRecord.
 */
package com.lanrobex.mfconverter.wmf.records;

import com.lanrobex.mfconverter.io.DataReader;

import java.io.IOException;

public final class SetTextColorRecord extends com.lanrobex.mfconverter.emf.records.SetTextColorRecord {

	public SetTextColorRecord() {
		super((byte) 0);
	}

	@Override
	public void parse(DataReader in, int wmfRecordSize) throws IOException {
		color = in.readColor();
	}

}
