package com.lanrobex.mfconverter.wmf.records;

import com.lanrobex.mfconverter.emf.EmfRecord;
import com.lanrobex.mfconverter.io.DataReader;

import java.io.IOException;

public final class SetPolyFillModeRecord extends EmfRecord {

	private int	polyFillMode;

	public SetPolyFillModeRecord() {
		super(299);
	}

	@Override
	public void parse(DataReader in, int wmfRecordSize) throws IOException {
		// Stored as a raw unsigned word; render is not overridden in this class.
		polyFillMode = in.readUnsignedShort();
	}

}
