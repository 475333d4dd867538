/*
 * Reads a single unsigned 16-bit value into value and overrides nothing else, so only parsing
 * happens here.
 */
package com.lanrobex.mfconverter.wmf.records;

import com.lanrobex.mfconverter.emf.EmfRecord;
import com.lanrobex.mfconverter.io.DataReader;

import java.io.IOException;

public final class ResizePaletteRecord extends EmfRecord {

	private int	value;

	public ResizePaletteRecord() {
		super(313);
	}

	@Override
	public void parse(DataReader in, int wmfRecordSize) throws IOException {
		value = in.readUnsignedShort();
	}

}
