/*
 * Reads the object index for the inherited EMF SelectObjectRecord from a WMF record; the index is
 * the whole payload.
 */
package com.lanrobex.mfconverter.wmf.records;

import com.lanrobex.mfconverter.io.DataReader;

import java.io.IOException;

public final class SelectObjectRecord extends com.lanrobex.mfconverter.emf.records.SelectObjectRecord {
	public SelectObjectRecord() {
		super((byte) 0);
	}

	@Override
	public void parse(DataReader in, int wmfRecordSize) throws IOException {
		index = in.readUnsignedShort();
	}

}
