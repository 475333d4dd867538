/*
 * Reads the break count and then the break extra into private fields; with no render override
 * here, both values stay on the record.
 */
package com.lanrobex.mfconverter.wmf.records;

import com.lanrobex.mfconverter.emf.EmfRecord;
import com.lanrobex.mfconverter.io.DataReader;

import java.io.IOException;

public final class SetTextJustificationRecord extends EmfRecord {

	private int	breakCount;
	private int	breakExtra;

	public SetTextJustificationRecord() {
		super(522);
	}

	@Override
	public void parse(DataReader in, int wmfRecordSize) throws IOException {
		breakCount = in.readUnsignedShort();
		breakExtra = in.readUnsignedShort();
	}

}
