/*
 * Reads the fill mode for the inherited EMF SetPolyFillModeRecord, consuming one trailing padding
 * value whenever the record size exceeds 2.
 */
package com.lanrobex.mfconverter.wmf.records;

import com.lanrobex.mfconverter.io.DataReader;

import java.io.IOException;

public final class SetPolyFillModeRecord extends com.lanrobex.mfconverter.emf.records.SetPolyFillModeRecord {

	public SetPolyFillModeRecord() {
		super((byte) 0);
	}

	@Override
	public void parse(DataReader in, int wmfRecordSize) throws IOException {
		fillMode = in.readUnsignedShort();
		if (wmfRecordSize > 2) {
			/* Padding, ignored. */
			in.readShort();
		}
	}

}
