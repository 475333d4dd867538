/*
 * POLYPOLYGON with 32-bit points; the base class slices the points into figures and draws them
 * closed and filled.
 */
package com.lanrobex.mfconverter.emf.records;

import android.graphics.Point;

import com.lanrobex.mfconverter.emf.records.base.PolyPolyRecordBase;
import com.lanrobex.mfconverter.io.DataReader;

import java.io.IOException;

public class PolyPolygonRecord extends PolyPolyRecordBase {
	public PolyPolygonRecord() {
		super(8);
	}

	/**
	 * The byte argument only selects this constructor and the type code it passes.
	 */
	protected PolyPolygonRecord(byte b) {
		super(1336);
	}

	@Override
	protected final Point[] readPoints(DataReader inputReader, int count)
			throws IOException {
		return inputReader.readPointArray(count);
	}
}
