package com.lanrobex.mfconverter.wmf.records;

import com.lanrobex.mfconverter.emf.records.PolyPathRecord;
import com.lanrobex.mfconverter.io.DataReader;

import java.io.IOException;

public final class PolylineToRecord extends PolyPathRecord {

	public PolylineToRecord() {
		super(805);
	}

	@Override
	public void parse(DataReader in, int wmfRecordSize) throws IOException {
		numberOfPoints = in.readUnsignedShort();
		// The unsigned point count is read before the 16-bit point pairs.
		points = in.readShortPointArray(numberOfPoints);
	}

}
