package com.lanrobex.mfconverter.wmf.records;

import com.lanrobex.mfconverter.emf.EmfRecord;
import com.lanrobex.mfconverter.io.DataReader;

import java.io.IOException;

public final class SetDibToDevRecord extends EmfRecord {

	private int	dstX;
	private int	srcWidth;
	private int	srcHeight;
	private int	srcX;
	private int	srcY;
	private int	dstY;

	public SetDibToDevRecord() {
		super(1564);
	}

	@Override
	public void parse(DataReader in, int wmfRecordSize) throws IOException {
		dstX = in.readUnsignedShort();
		srcWidth = in.readUnsignedShort();
		srcHeight = in.readUnsignedShort();
		srcX = in.readUnsignedShort();
		srcY = in.readUnsignedShort();
		dstY = in.readUnsignedShort();
	}

}
