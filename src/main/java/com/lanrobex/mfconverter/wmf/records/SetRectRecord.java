package com.lanrobex.mfconverter.wmf.records;

import android.graphics.Rect;

import com.lanrobex.mfconverter.io.DataReader;

import java.io.IOException;

public final class SetRectRecord extends com.lanrobex.mfconverter.emf.records.RectangleRecord {

	public SetRectRecord() {
		super((byte) 0);
	}

	// Edges are stored as bottom, right, top, left.
	@Override
	public void parse(DataReader in, int wmfRecordSize) throws IOException {
		final int bottom = in.readUnsignedShort();
		final int right = in.readUnsignedShort();
		final int top = in.readUnsignedShort();
		final int left = in.readUnsignedShort();
		rect = new Rect(left, top, right, bottom);
	}

}
