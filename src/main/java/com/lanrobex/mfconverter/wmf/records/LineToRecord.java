/*
 * Fills the inherited point field from the WMF order: y is read into a local first, and then x is
 * read inside the Point constructor.
 */
package com.lanrobex.mfconverter.wmf.records;

import android.graphics.Point;

import com.lanrobex.mfconverter.io.DataReader;

import java.io.IOException;

/** META_LINETO: y, then x. */
public final class LineToRecord extends com.lanrobex.mfconverter.emf.records.LineToRecord {
	public LineToRecord() {
		super((byte) 0);
	}

	@Override
	public void parse(DataReader in, int wmfRecordSize) throws IOException {
		int y = in.readShort();
		point = new Point(in.readShort(), y);
	}
}
