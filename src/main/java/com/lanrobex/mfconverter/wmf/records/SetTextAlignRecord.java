/*
 * Reads a WMF text-alignment record into the inherited textAlign field as one unsigned 16-bit
 * value.
 */
package com.lanrobex.mfconverter.wmf.records;

import com.lanrobex.mfconverter.emf.records.SetTextAlign;
import com.lanrobex.mfconverter.io.DataReader;

import java.io.IOException;

public final class SetTextAlignRecord extends SetTextAlign {

	public SetTextAlignRecord() {
		super((byte) 0);
	}

	@Override
	public void parse(DataReader in, int wmfRecordSize) throws IOException {
		textAlign = in.readUnsignedShort();
		// A size of 2 means only the alignment word is present.
		if (wmfRecordSize > 2) {
			// Padding, ignored.
			in.readUnsignedShort();
		}
	}

}
