/*
 * Reads a WMF poly-polygon into the inherited pointCounts and polygons fields. All per-polygon
 * counts are stored first and all points after them, so two passes are needed.
 */
package com.lanrobex.mfconverter.wmf.records;

import android.graphics.Point;

import com.lanrobex.mfconverter.io.DataReader;

import java.io.IOException;

public final class PolyPolygonRecord extends com.lanrobex.mfconverter.emf.records.PolyPolygonRecord {

	public PolyPolygonRecord() {
		super((byte) 0);
	}

	@Override
	public void parse(DataReader in, final int wmfRecordSize) throws IOException {
		final int numberOfPolygons = in.readUnsignedShort();
		final int[] counts = new int[numberOfPolygons];
		final Point[][] points = new Point[numberOfPolygons][];
		for (int i = 0; i < numberOfPolygons; i++) {
			counts[i] = in.readUnsignedShort();
			points[i] = new Point[counts[i]];
		}
		// Each presized array is replaced by the one read for that polygon, so counts {3, 4} read
		// seven points in order.
		for (int i = 0; i < numberOfPolygons; i++) {
			points[i] = in.readShortPointArray(counts[i]);
		}
		pointCounts = counts;
		polygons = points;
	}

}
