package com.lanrobex.mfconverter.wmf.records;

import com.lanrobex.mfconverter.emf.EmfRecord;
import com.lanrobex.mfconverter.io.DataReader;

import java.io.IOException;

/** META_FRAMEREGION: region and brush indices and the frame's height and width. */
public final class SetDibToDevRecord2 extends EmfRecord {
	private int region;
	private int brush;
	private int height;
	private int width;

	public SetDibToDevRecord2() {
		super(1065);
	}

	@Override
	public void parse(DataReader in, int wmfRecordSize) throws IOException {
		region = in.readUnsignedShort();
		brush = in.readUnsignedShort();
		height = in.readShort();
		width = in.readShort();
	}
}
