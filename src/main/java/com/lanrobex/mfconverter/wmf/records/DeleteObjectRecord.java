/*
 * Only parse differs from the EMF DeleteObjectRecord it extends: it reads the slot number as an
 * unsigned 16-bit value into the inherited index.
 */
package com.lanrobex.mfconverter.wmf.records;

import com.lanrobex.mfconverter.io.DataReader;

import java.io.IOException;

/** META_DELETEOBJECT: frees a slot of the object table. */
public final class DeleteObjectRecord extends com.lanrobex.mfconverter.emf.records.DeleteObjectRecord {
	public DeleteObjectRecord() {
		super((byte) 0);
	}

	@Override
	public void parse(DataReader in, int wmfRecordSize) throws IOException {
		index = in.readUnsignedShort();
	}
}
