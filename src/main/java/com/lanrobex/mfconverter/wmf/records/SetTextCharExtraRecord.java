/*
 * Reads the extra character spacing into a private field; no render override appears here, so the
 * value stays on the record only.
 */
package com.lanrobex.mfconverter.wmf.records;

import com.lanrobex.mfconverter.emf.EmfRecord;
import com.lanrobex.mfconverter.io.DataReader;

import java.io.IOException;

public final class SetTextCharExtraRecord extends EmfRecord {

	private int	charExtra;

	public SetTextCharExtraRecord() {
		super(264);
	}

	@Override
	public void parse(DataReader in, int wmfRecordSize) throws IOException {
		charExtra = in.readUnsignedShort();
	}

}
