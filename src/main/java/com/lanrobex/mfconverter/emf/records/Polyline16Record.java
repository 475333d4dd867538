/*
 * Polyline variant with record type 87 whose parse reads the header in 16-bit form; rendering is
 * inherited from PolylineRecord.
 */
package com.lanrobex.mfconverter.emf.records;

import com.lanrobex.mfconverter.io.DataReader;

import java.io.IOException;

public final class Polyline16Record extends PolylineRecord {
	public Polyline16Record() {
		super(87);
	}

	@Override
	public final void parse(DataReader inputReader, int recordSize) throws IOException {
		super.readHeader16(inputReader);
	}
}
