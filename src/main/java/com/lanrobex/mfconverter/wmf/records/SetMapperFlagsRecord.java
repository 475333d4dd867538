/*
 * Reads the mapper flags into a private field through readUInt32; there is no render override
 * here, so the value is only stored.
 */
package com.lanrobex.mfconverter.wmf.records;

import com.lanrobex.mfconverter.emf.EmfRecord;
import com.lanrobex.mfconverter.io.DataReader;

import java.io.IOException;

public final class SetMapperFlagsRecord extends EmfRecord {

	private int	mapper;

	public SetMapperFlagsRecord() {
		super(561);
	}

	@Override
	public void parse(DataReader in, int wmfRecordSize) throws IOException {
		mapper = in.readUInt32();
	}

}
