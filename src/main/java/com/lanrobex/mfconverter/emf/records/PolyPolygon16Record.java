/*
 * POLYPOLYGON with points read as 16-bit pairs; the base class splits the points into figures,
 * closes each one, then fills and strokes them.
 */
package com.lanrobex.mfconverter.emf.records;

import android.graphics.Point;

import com.lanrobex.mfconverter.emf.records.base.PolyPolyRecordBase;
import com.lanrobex.mfconverter.io.DataReader;

import java.io.IOException;

public final class PolyPolygon16Record extends PolyPolyRecordBase {
	public PolyPolygon16Record() {
		super(91);
	}

	@Override
	protected final Point[] readPoints(DataReader inputReader, int count)
			throws IOException {
		return inputReader.readShortPointArray(count);
	}
}
