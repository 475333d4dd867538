/*
 * Reads the region's object-table slot as an unsigned 16-bit value; only parse is overridden, so
 * the index is just stored.
 */
package com.lanrobex.mfconverter.wmf.records;

import com.lanrobex.mfconverter.emf.EmfRecord;
import com.lanrobex.mfconverter.io.DataReader;

import java.io.IOException;

/** META_INVERTREGION: the index of a region object. */
public final class InvertRegionRecord extends EmfRecord {
	private int region;

	public InvertRegionRecord() {
		super(298);
	}

	@Override
	public void parse(DataReader in, int wmfRecordSize) throws IOException {
		region = in.readUnsignedShort();
	}
}
