/*
 * Reads the record body into a PolyPolygon held in palette; only parse is overridden, and the
 * record size argument is not used.
 */
package com.lanrobex.mfconverter.wmf.records;

import com.lanrobex.mfconverter.emf.EmfRecord;
import com.lanrobex.mfconverter.emf.objects.PolyPolygon;
import com.lanrobex.mfconverter.io.DataReader;

import java.io.IOException;

public final class AnimatePaletteRecord extends EmfRecord {

	private PolyPolygon	palette;

	public AnimatePaletteRecord() {
		super(1078);
	}

	@Override
	public void parse(DataReader in, int wmfRecordSize) throws IOException {
		palette = new PolyPolygon(in);
	}
}
