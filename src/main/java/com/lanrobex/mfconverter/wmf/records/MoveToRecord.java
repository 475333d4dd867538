/*
 * Reads y into a local first, then reads x while building the inherited point, which matches the
 * stream order; rendering comes from the EMF MoveToRecord.
 */
package com.lanrobex.mfconverter.wmf.records;

import android.graphics.Point;

import com.lanrobex.mfconverter.io.DataReader;

import java.io.IOException;

/** META_MOVETO: y, then x. */
public final class MoveToRecord extends com.lanrobex.mfconverter.emf.records.MoveToRecord {
	public MoveToRecord() {
		super((byte) 0);
	}

	@Override
	public void parse(DataReader in, int wmfRecordSize) throws IOException {
		int y = in.readShort();
		point = new Point(in.readShort(), y);
	}
}
