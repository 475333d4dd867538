/*
 * Reads a bit-block transfer record into private fields, and no render override appears here, so
 * the values are only kept on the record. The record size picks the layout, and a size of 12 means
 * a DibBitmap follows the fixed fields.
 */
package com.lanrobex.mfconverter.wmf.records;

import com.lanrobex.mfconverter.emf.EmfRecord;
import com.lanrobex.mfconverter.io.DataReader;
import com.lanrobex.mfconverter.wmf.gdi.DibBitmap;

import java.io.IOException;

public final class BitBltRecord extends EmfRecord {

	private int				y;
	private int				x;
	private int				height;
	private int				width;
	private int				options;
	private int				length;
	private int				reserved;
	private DibBitmap		rect;
	private boolean			hasRect;

	public BitBltRecord() {
		super(2338);
	}

	@Override
	public void parse(DataReader in, int wmfRecordSize) throws IOException {
		// This one flag decides both whether a filler value after y is skipped and whether a
		// bitmap is read at the end.
		hasRect = wmfRecordSize == 12;
		x = in.readInt32();
		width = in.readUInt16();
		y = in.readUInt16();
		if (!hasRect) {
			in.readUInt16();
		}
		options = in.readUInt16();
		length = in.readUInt16();
		reserved = in.readUInt16();
		height = in.readUInt16();
		rect = null;
		if (hasRect) {
			rect = new DibBitmap(in);
		}
	}

}
