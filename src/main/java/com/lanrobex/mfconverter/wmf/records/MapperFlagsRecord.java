package com.lanrobex.mfconverter.wmf.records;

import com.lanrobex.mfconverter.emf.EmfRecord;
import com.lanrobex.mfconverter.io.DataReader;

import java.io.IOException;

public final class MapperFlagsRecord extends EmfRecord {

	private int	color;

	public MapperFlagsRecord() {
		super(561);
	}

	@Override
	public void parse(DataReader in, int wmfRecordSize) throws IOException {
		// The 32-bit value is only stored; this class adds no playback.
		color = in.readUInt32();
	}

}
