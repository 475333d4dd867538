/*
 * The whole parameter byte count goes to skip, which leaves the reader at the start of the
 * following record without interpreting the data.
 */
package com.lanrobex.mfconverter.wmf.records;

import com.lanrobex.mfconverter.emf.EmfRecord;
import com.lanrobex.mfconverter.io.DataReader;

import java.io.IOException;

/** META_ESCAPE: printer data, skipped. */
public final class EscapeRecord extends EmfRecord {
	public EscapeRecord() {
		super(1574);
	}

	@Override
	public void parse(DataReader in, int wmfRecordSize) throws IOException {
		in.skip(wmfRecordSize);
	}
}
