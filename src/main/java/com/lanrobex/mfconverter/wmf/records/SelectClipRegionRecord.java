/*
 * Reads the unsigned 16-bit object-table slot of the region to select; only parse is overridden.
 */
package com.lanrobex.mfconverter.wmf.records;

import com.lanrobex.mfconverter.emf.EmfRecord;
import com.lanrobex.mfconverter.io.DataReader;

import java.io.IOException;

public final class SelectClipRegionRecord extends EmfRecord {

	private int	region;

	public SelectClipRegionRecord() {
		super(300);
	}

	@Override
	public void parse(DataReader in, int wmfRecordSize) throws IOException {
		region = in.readUnsignedShort();
	}

}
