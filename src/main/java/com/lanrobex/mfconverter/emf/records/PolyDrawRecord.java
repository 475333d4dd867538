/*
 * Reads a POLYDRAW record: the counted header, then one byte per point, as many as getCount
 * reports, kept in data.
 */
package com.lanrobex.mfconverter.emf.records;

import com.lanrobex.mfconverter.emf.records.base.CountedRecordBase;
import com.lanrobex.mfconverter.io.DataReader;

import java.io.IOException;

public class PolyDrawRecord extends CountedRecordBase {
	protected byte[] data;

	public PolyDrawRecord() {
		super(56);
	}

	/**
	 * The byte argument only selects this constructor and the type code it passes.
	 */
	public PolyDrawRecord(byte b) {
		super(92);
	}

	@Override
	public void parse(DataReader inputReader, int recordSize)
			throws IOException {
		super.readHeader(inputReader);
		this.setData(inputReader.readByteArray(this.getCount()));
	}

	/**
	 * Stores the given array itself, not a copy.
	 */
	public final void setData(byte[] data) {
		this.data = data;
	}
}
