/*
 * Deletes an object-table entry: parse reads the index as an unsigned 32-bit value, and render
 * clears that slot, so addObject can reuse the index.
 */
package com.lanrobex.mfconverter.emf.records;

import com.lanrobex.mfconverter.render.RenderContext;
import com.lanrobex.mfconverter.emf.EmfRecord;
import com.lanrobex.mfconverter.io.DataReader;

import java.io.IOException;

public class DeleteObjectRecord extends EmfRecord {

	protected int index;

	public DeleteObjectRecord() {
		super(40);
	}

	/**
	 * The byte argument only selects this constructor and the type code it passes; its value is
	 * not read.
	 */
	public DeleteObjectRecord(byte isRecId) {
		super(496);
	}

	@Override
	public final void render(RenderContext out) {

		out.setObject(index, null);
	}

	@Override
	public void parse(DataReader reader, int recordSize) throws IOException {
		index = reader.readUInt32();

	}

	@Override
	public String toString() {
		return super.toString() + " index: " + index;
	}

}
