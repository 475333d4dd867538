package com.lanrobex.mfconverter.wmf.records;

import com.lanrobex.mfconverter.emf.EmfRecord;
import com.lanrobex.mfconverter.io.DataReader;
import com.lanrobex.mfconverter.wmf.gdi.WmfRect;

import java.io.IOException;

public final class SetPenRecord extends EmfRecord {

	private WmfRect	pen;

	public SetPenRecord() {
		super(513);
	}

	@Override
	public void parse(DataReader in, int wmfRecordSize) throws IOException {
		pen = new WmfRect(in);
	}

}
