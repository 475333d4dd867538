/*
 * Reads a WMF viewport origin into the origin field inherited from the EMF SetViewportOrgRecord,
 * for the inherited code to use.
 */
package com.lanrobex.mfconverter.wmf.records;

import android.graphics.Point;

import com.lanrobex.mfconverter.io.DataReader;

import java.io.IOException;

public final class SetViewportOrgRecord extends com.lanrobex.mfconverter.emf.records.SetViewportOrgRecord {

	public SetViewportOrgRecord() {
		super((byte) 0);
	}

	// The y value is stored before the x value.
	@Override
	public void parse(DataReader in, int wmfRecordSize) throws IOException {
		// A new Point is made on every parse, so a Point handed out earlier is never changed by
		// it.
		origin = new Point();
		final int y = in.readInt16();
		final int x = in.readInt16();
		origin.x = x;
		origin.y = y;
	}

}
