/*
 * Reads an object index followed by a LogPen and, when rendered, registers the pen with the render
 * context under that index. parse must precede render and toString.
 */
package com.lanrobex.mfconverter.emf.records;

import com.lanrobex.mfconverter.render.RenderContext;
import com.lanrobex.mfconverter.emf.EmfRecord;
import com.lanrobex.mfconverter.emf.objects.LogPen;
import com.lanrobex.mfconverter.io.DataReader;

import java.io.IOException;

public class CreatePenRecord extends EmfRecord {

	public CreatePenRecord() {
		super(38);
	}

	/**
	 * The argument value is unused; this overload only passes the alternate type id.
	 */
	public CreatePenRecord(byte isRecId) {
		super(762);
	}

	protected int index;

	protected LogPen pen;

	@Override
	public void render(RenderContext out) {
		out.createPen(index, pen);
	}

	@Override
	public void parse(DataReader reader, int recordSize) throws IOException {
		index = reader.readUInt32();
		pen = new LogPen();
		pen.read(reader);
	}

	@Override
	public String toString() {
		return super.toString() + " index " + index + "; " + pen.toString();
	}
}
