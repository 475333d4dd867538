/*
 * Reads an extended pen definition and registers it with the render context under its object index
 * when rendered.
 */
package com.lanrobex.mfconverter.emf.records;

import com.lanrobex.mfconverter.render.RenderContext;
import com.lanrobex.mfconverter.emf.EmfRecord;
import com.lanrobex.mfconverter.emf.objects.LogExtPen;
import com.lanrobex.mfconverter.io.DataReader;

import java.io.IOException;

public final class ExtCreatePenRecord extends EmfRecord {

	private int index;
	private int style;
	private int penWidth;
	private int brushStyle;
	private int color;

	private LogExtPen logPen;

	public ExtCreatePenRecord() {
		super(95);
	}

	@Override
	public final void render(RenderContext out) {
		out.createExtPen(index, logPen);
	}

	@Override
	public final void parse(DataReader reader, int recordSize) throws IOException {
		index = reader.readUInt32();
		// Style, width, brush style and colour are read into fields here. LogExtPen then reads the
		// rest from wherever these reads leave the reader, so their order and count must hold.
		style = reader.readUInt32();
		penWidth = reader.readUInt32();

		brushStyle = reader.readUInt32();
		color = reader.readUInt32();
		logPen = new LogExtPen(reader);

	}

	@Override
	public final String toString() {
		return super.toString() + logPen.toString();
	}

}
