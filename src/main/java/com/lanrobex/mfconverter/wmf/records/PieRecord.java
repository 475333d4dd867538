package com.lanrobex.mfconverter.wmf.records;

import android.graphics.Point;
import android.graphics.RectF;

import com.lanrobex.mfconverter.io.DataReader;

import java.io.IOException;

public final class PieRecord extends com.lanrobex.mfconverter.emf.records.ArcRecord {

	public PieRecord() {
		super((byte) 0);
	}

	// End point, start point and then the bounding rectangle, each stored y before x.
	@Override
	public void parse(DataReader in, int wmfRecordSize) throws IOException {
		final int en1 = in.readUInt16();
		final int en2 = in.readUInt16();
		final int st1 = in.readUInt16();
		final int st2 = in.readUInt16();
		final Point start = new Point(st2, st1);
		final Point end = new Point(en2, en1);
		final int left = in.readUInt16();
		final int right = in.readUInt16();
		final int top = in.readUInt16();
		final int bottom = in.readUInt16();
		final RectF rect = new RectF(left, top, right, bottom);
		setArc(rect, start, end);
	}

}
