package com.lanrobex.mfconverter.wmf.records;

import com.lanrobex.mfconverter.emf.EmfRecord;
import com.lanrobex.mfconverter.io.DataReader;
import com.lanrobex.mfconverter.wmf.gdi.DibBitmap;

import java.io.IOException;

public final class SetDibBitsRecord extends EmfRecord {

	private DibBitmap		font;
	private int[]			colors;
	private byte[]			bits;

	public SetDibBitsRecord() {
		super(505);
	}

	@Override
	public void parse(DataReader in, int wmfRecordSize) throws IOException {
		font = new DibBitmap(in);
		final int sz = font.getDataSize();
		bits = in.readByteArray(18);
		colors = in.readIntArray(sz);
	}
}
