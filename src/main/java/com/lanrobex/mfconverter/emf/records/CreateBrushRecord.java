/*
 * Reads an object index and a LogBrush from the record and, when rendered, registers that brush
 * with the render context under the index.
 */
package com.lanrobex.mfconverter.emf.records;

import com.lanrobex.mfconverter.render.RenderContext;
import com.lanrobex.mfconverter.emf.EmfRecord;
import com.lanrobex.mfconverter.emf.objects.LogBrush;
import com.lanrobex.mfconverter.io.DataReader;

import java.io.IOException;

public class CreateBrushRecord extends EmfRecord {

	public CreateBrushRecord() {
		super(39);
	}

	/**
	 * The byte argument is ignored; calling this overload only selects the alternate type id.
	 */
	public CreateBrushRecord(byte isRecId) {
		super(764);
	}

	protected LogBrush entry;
	protected int index;

	@Override
	public void render(RenderContext out) {
		out.createBrush(index, entry);
	}

	@Override
	public void parse(DataReader reader, int recordSize) throws IOException {
		index = reader.readUInt32();
		entry = new LogBrush();
		entry.read(reader);
	}

	@Override
	public String toString() {
		return super.toString() + " index " + index + "; " + entry.toString();
	}
}
