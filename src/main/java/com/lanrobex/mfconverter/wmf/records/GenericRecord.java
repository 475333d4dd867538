/*
 * Handles records with no dedicated parser: parsing skips the whole body, and the string form adds
 * the enum name of the record type.
 */
package com.lanrobex.mfconverter.wmf.records;

import com.lanrobex.mfconverter.emf.EmfRecord;
import com.lanrobex.mfconverter.io.DataReader;
import com.lanrobex.mfconverter.wmf.enums.RecordIdEnum;

import java.io.IOException;

public final class GenericRecord extends EmfRecord {

	public GenericRecord(int type) {
		super(type);
	}

	@Override
	public void parse(DataReader in, int wmfRecordSize) throws IOException {
		// Skipping by the given size leaves the reader at the start of the next record.
		in.skip(wmfRecordSize);
	}

	@Override
	public String toString() {
		final RecordIdEnum type = RecordIdEnum.fromValue(getType());
		// fromValue yields null for an id the enum does not know, which prints the null marker.
		return super.toString() + " : " + (type == null ? " null id " : type.name());
	}
}
