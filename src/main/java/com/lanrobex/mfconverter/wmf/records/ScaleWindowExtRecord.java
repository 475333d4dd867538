package com.lanrobex.mfconverter.wmf.records;

import com.lanrobex.mfconverter.emf.EmfRecord;
import com.lanrobex.mfconverter.io.DataReader;

import java.io.IOException;

public final class ScaleWindowExtRecord extends EmfRecord {

	private int	left;
	private int	right;
	private int	bottom;
	private int	top;

	public ScaleWindowExtRecord() {
		super(1040);
	}

	@Override
	public void parse(DataReader in, int wmfRecordSize) throws IOException {
		bottom = in.readUnsignedShort();
		top = in.readUnsignedShort();
		left = in.readUnsignedShort();
		right = in.readUnsignedShort();
	}
}
