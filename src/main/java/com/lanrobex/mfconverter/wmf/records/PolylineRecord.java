/*
 * Reads a WMF polyline into the point count and points inherited from the EMF PolylineRecord; the
 * count comes first and sets how many points follow.
 */
package com.lanrobex.mfconverter.wmf.records;

import com.lanrobex.mfconverter.io.DataReader;

import java.io.IOException;

public final class PolylineRecord extends com.lanrobex.mfconverter.emf.records.PolylineRecord {

	public PolylineRecord() {
		super(805);
	}

	@Override
	public void parse(DataReader in, int wmfRecordSize) throws IOException {
		numberOfPoints = in.readUnsignedShort();
		points = in.readShortPointArray(numberOfPoints);
	}

}
