package com.lanrobex.mfconverter.wmf.records;

import com.lanrobex.mfconverter.emf.EmfRecord;
import com.lanrobex.mfconverter.io.DataReader;

import java.io.IOException;

/** META_FILLREGION: region and brush indices. */
public final class DrawTextRecord extends EmfRecord {
	private int region;
	private int brush;

	public DrawTextRecord() {
		super(552);
	}

	@Override
	public void parse(DataReader in, int wmfRecordSize) throws IOException {
		region = in.readUnsignedShort();
		brush = in.readUnsignedShort();
	}
}
