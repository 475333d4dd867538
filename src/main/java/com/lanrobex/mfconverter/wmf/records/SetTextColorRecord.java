package com.lanrobex.mfconverter.wmf.records;

import com.lanrobex.mfconverter.emf.records.RestoreDcRecord;
import com.lanrobex.mfconverter.io.DataReader;

import java.io.IOException;

public final class SetTextColorRecord extends RestoreDcRecord {

	private int	value;

	public SetTextColorRecord() {
		super((byte) 0);
	}

	@Override
	public void parse(DataReader in, int wmfRecordSize) throws IOException {
		value = in.readWord();
	}

}
