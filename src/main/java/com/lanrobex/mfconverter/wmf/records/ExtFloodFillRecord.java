/*
 * Reads the mode as unsigned 16 bits and the colour through readColor, then reads y before x as
 * signed 16-bit values; only parse is overridden.
 */
package com.lanrobex.mfconverter.wmf.records;

import com.lanrobex.mfconverter.emf.EmfRecord;
import com.lanrobex.mfconverter.io.DataReader;

import java.io.IOException;

/** META_EXTFLOODFILL: mode, colour and the start point (y, x). */
public final class ExtFloodFillRecord extends EmfRecord {
	private int mode;
	private int color;
	private int x;
	private int y;

	public ExtFloodFillRecord() {
		super(1352);
	}

	@Override
	public void parse(DataReader in, int wmfRecordSize) throws IOException {
		mode = in.readUnsignedShort();
		color = in.readColor();
		y = in.readShort();
		x = in.readShort();
	}
}
