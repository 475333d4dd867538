/*
 * Reads nothing because the record has no parameters; the EndOfRecords marker interface alone sets
 * it apart from other records.
 */
package com.lanrobex.mfconverter.wmf.records;

import com.lanrobex.mfconverter.emf.EmfRecord;
import com.lanrobex.mfconverter.io.DataReader;
import com.lanrobex.mfconverter.render.EndOfRecords;

/** META_EOF: the last record. */
public final class EofRecord extends EmfRecord implements EndOfRecords {
	public EofRecord() {
		super(0);
	}

	@Override
	public void parse(DataReader in, int wmfRecordSize) {
	}
}
