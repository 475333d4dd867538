package com.lanrobex.mfconverter.wmf.records;

import com.lanrobex.mfconverter.emf.EmfRecord;
import com.lanrobex.mfconverter.io.DataReader;

import java.io.IOException;

/** META_INVERTREGION: the index of a region object. */
public final class SetTextJustificationRecord2 extends EmfRecord {
	private int region;

	public SetTextJustificationRecord2() {
		super(298);
	}

	@Override
	public void parse(DataReader in, int wmfRecordSize) throws IOException {
		// Only the region index is stored; this class inverts nothing.
		region = in.readUnsignedShort();
	}
}
