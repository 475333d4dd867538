/*
 * Stores a WMF viewport extent in the inherited value field as a Rect anchored at the origin.
 */
package com.lanrobex.mfconverter.wmf.records;

import android.graphics.Rect;

import com.lanrobex.mfconverter.io.DataReader;

import java.io.IOException;

public final class SetViewportExtRecord extends com.lanrobex.mfconverter.emf.records.SetViewportExtRecord {

	public SetViewportExtRecord() {
		super((byte) 0);
	}

	@Override
	public void parse(DataReader in, int wmfRecordSize) throws IOException {
		final int u = in.readInt16();
		final int lft = 0;
		final int rt = in.readInt16();
		// The first read is the bottom and the second the right, so 300 then 400 gives Rect(0, 0,
		// 400, 300).
		final Rect r = new Rect(lft, lft, rt, u);
		value = r;
	}

}
