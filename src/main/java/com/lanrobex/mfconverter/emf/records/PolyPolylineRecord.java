/*
 * POLYPOLYLINE with 32-bit points; type 7 makes the base class draw open figures, stroked but
 * never filled.
 */
package com.lanrobex.mfconverter.emf.records;

import android.graphics.Point;

import com.lanrobex.mfconverter.emf.records.base.PolyPolyRecordBase;
import com.lanrobex.mfconverter.io.DataReader;

import java.io.IOException;

public final class PolyPolylineRecord extends PolyPolyRecordBase {
	public PolyPolylineRecord() {
		super(7);
	}

	@Override
	protected final Point[] readPoints(DataReader inputReader, int count)
			throws IOException {
		return inputReader.readPointArray(count);
	}
}
