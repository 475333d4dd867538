package com.lanrobex.mfconverter.wmf.records;

import android.graphics.Point;

import com.lanrobex.mfconverter.emf.records.MoveToRecord;
import com.lanrobex.mfconverter.io.DataReader;

import java.io.IOException;

/** META_MOVETO: y, then x. */
public final class PatBltRecord extends MoveToRecord {
	public PatBltRecord() {
		super((byte) 0);
	}

	@Override
	public void parse(DataReader in, int wmfRecordSize) throws IOException {
		int y = in.readShort();
		point = new Point(in.readShort(), y);
	}
}
