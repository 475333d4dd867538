/*
 * Fills the rect inherited from the EMF RectangleRecord from a WMF rectangle, reordering the
 * stored edges into the left, top, right, bottom order that Rect takes.
 */
package com.lanrobex.mfconverter.wmf.records;

import android.graphics.Rect;

import com.lanrobex.mfconverter.io.DataReader;

import java.io.IOException;

public final class RectangleRecord extends com.lanrobex.mfconverter.emf.records.RectangleRecord {

	public RectangleRecord() {
		super((byte) 0);
	}

	// Edges are stored as bottom, right, top, left.
	@Override
	public void parse(DataReader in, int wmfRecordSize) throws IOException {
		final int bottom = in.readShort();
		final int right = in.readShort();
		final int top = in.readShort();
		final int left = in.readShort();
		rect = new Rect(left, top, right, bottom);
	}

}
