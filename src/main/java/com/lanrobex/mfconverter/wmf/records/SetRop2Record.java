/*
 * Reads a WMF raster-operation record into the inherited EMF rop2 field, from a first unsigned
 * 16-bit word.
 */
package com.lanrobex.mfconverter.wmf.records;

import com.lanrobex.mfconverter.emf.enums.Rop2Enum;
import com.lanrobex.mfconverter.io.DataReader;

import java.io.IOException;

public final class SetRop2Record extends com.lanrobex.mfconverter.emf.records.SetRop2Record {

	private int	extraMode;

	public SetRop2Record() {
		super((byte) 0);
	}

	@Override
	public void parse(DataReader in, int wmfRecordSize) throws IOException {
		rop2 = Rop2Enum.fromValue(in.readUnsignedShort());
		// A size of 2 holds only the mode; anything larger has a second word, read as signed, so
		// the stream stays in step.
		if (wmfRecordSize > 2) {
			extraMode = in.readShort();
		}
	}

}
