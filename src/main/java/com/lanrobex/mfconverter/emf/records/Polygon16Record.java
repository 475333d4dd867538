/*
 * Polygon record variant that reads its points through readHeader16 and passes its own record type
 * to the parent.
 */
package com.lanrobex.mfconverter.emf.records;

import com.lanrobex.mfconverter.io.DataReader;

import java.io.IOException;

public final class Polygon16Record extends PolygonRecord {
	public Polygon16Record() {
		super(86);
	}

	@Override
	public final void parse(DataReader inputReader, int recordSize) throws IOException {
		super.readHeader16(inputReader);
	}
}
