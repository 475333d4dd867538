package com.lanrobex.mfconverter.wmf.records;

import android.graphics.Rect;

import com.lanrobex.mfconverter.emf.records.IntersectClipRectRecord;
import com.lanrobex.mfconverter.io.DataReader;

import java.io.IOException;

/** META_INTERSECTCLIPRECT: bottom, right, top, left. */
public final class TextOutRecord2 extends IntersectClipRectRecord {
	public TextOutRecord2() {
		super((byte) 0);
	}

	@Override
	public void parse(DataReader in, int wmfRecordSize) throws IOException {
		int bottom = in.readShort();
		int right = in.readShort();
		int top = in.readShort();
		// Reverse order, last value left: 40, 30, 10, 20 gives Rect(20, 10, 30, 40).
		bounds = new Rect(in.readShort(), top, right, bottom);
	}
}
