/*
 * Reads a WMF pie into the arc state of the EMF PieRecord it extends, so the inherited code
 * handles it. Values are read in stored order and reordered into Android points and a RectF before
 * one setArc call.
 */
package com.lanrobex.mfconverter.wmf.records;

import android.graphics.Point;
import android.graphics.RectF;

import com.lanrobex.mfconverter.io.DataReader;

import java.io.IOException;

public final class PieRecord extends com.lanrobex.mfconverter.emf.records.PieRecord {

	public PieRecord() {
		super((byte) 0);
	}

	// End point, start point and then the bounding rectangle, each stored y before x.
	@Override
	public void parse(DataReader in, int wmfRecordSize) throws IOException {
		final int en1 = in.readShort();
		final int en2 = in.readShort();
		final int st1 = in.readShort();
		final int st2 = in.readShort();
		final Point start = new Point(st2, st1);
		final Point end = new Point(en2, en1);
		final int bottom = in.readShort();
		final int right = in.readShort();
		final int top = in.readShort();
		final int left = in.readShort();
		// RectF takes left, top, right, bottom, the reverse of the read order.
		final RectF rect = new RectF(left, top, right, bottom);
		setArc(rect, start, end);
	}
}
