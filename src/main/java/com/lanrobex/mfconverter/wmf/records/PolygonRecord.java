/*
 * Reads an unsigned 16-bit point count, then that many short points into the inherited fields; the
 * count must be read first because it sizes the array read.
 */
package com.lanrobex.mfconverter.wmf.records;

import com.lanrobex.mfconverter.io.DataReader;

import java.io.IOException;

public final class PolygonRecord extends com.lanrobex.mfconverter.emf.records.PolygonRecord {

	public PolygonRecord() {
		super(804);
	}

	@Override
	public void parse(DataReader in, int wmfRecordSize) throws IOException {
		numberOfPoints = in.readUnsignedShort();
		points = in.readShortPointArray(numberOfPoints);
	}

}
