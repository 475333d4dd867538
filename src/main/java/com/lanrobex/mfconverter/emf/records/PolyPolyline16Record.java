/*
 * POLYPOLYLINE with 16-bit points; type 90 makes the base class leave each figure open and only
 * stroke it.
 */
package com.lanrobex.mfconverter.emf.records;

import android.graphics.Point;

import com.lanrobex.mfconverter.emf.records.base.PolyPolyRecordBase;
import com.lanrobex.mfconverter.io.DataReader;

import java.io.IOException;

public final class PolyPolyline16Record extends PolyPolyRecordBase {
	public PolyPolyline16Record() {
		super(90);
	}

	@Override
	protected final Point[] readPoints(DataReader inputReader, int count)
			throws IOException {
		return inputReader.readShortPointArray(count);
	}
}
