/*
 * Reads a signed 16-bit value into its own private field; rendering is inherited from the EMF
 * RestoreDcRecord, which cannot see that field.
 */
package com.lanrobex.mfconverter.wmf.records;

import com.lanrobex.mfconverter.io.DataReader;

import java.io.IOException;

public final class RestoreDcRecord extends com.lanrobex.mfconverter.emf.records.RestoreDcRecord {

	private int	value;

	public RestoreDcRecord() {
		super((byte) 0);
	}

	@Override
	public void parse(DataReader in, int wmfRecordSize) throws IOException {
		value = in.readInt16();
	}

}
