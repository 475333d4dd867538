/*
 * Reads the palette's unsigned 16-bit object-table slot into a field; the class overrides parse
 * only.
 */
package com.lanrobex.mfconverter.wmf.records;

import com.lanrobex.mfconverter.emf.EmfRecord;
import com.lanrobex.mfconverter.io.DataReader;

import java.io.IOException;

public final class SelectPaletteRecord extends EmfRecord {

	private int	palette;

	public SelectPaletteRecord() {
		super(564);
	}

	@Override
	public void parse(DataReader in, int wmfRecordSize) throws IOException {
		palette = in.readUnsignedShort();
	}
}
