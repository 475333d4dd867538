/*
 * At parse, a FontObject is read from the stream. At render, it is registered with addFont, and
 * the slot the context chooses is kept in this class's own index field, which toString reports.
 */
package com.lanrobex.mfconverter.wmf.records;

import com.lanrobex.mfconverter.emf.records.ExtCreateFontRecord;
import com.lanrobex.mfconverter.io.DataReader;
import com.lanrobex.mfconverter.render.RenderContext;
import com.lanrobex.mfconverter.wmf.gdi.FontObject;

import java.io.IOException;

public final class CreateFontIndirectRecord extends ExtCreateFontRecord {

	private FontObject	font;
	private int			index;

	public CreateFontIndirectRecord() {
		super((byte) 0);
	}

	@Override
	public void render(RenderContext context) {
		index = context.addFont(font);
	}

	@Override
	public void parse(DataReader in, int wmfRecordSize) throws IOException {
		font = new FontObject(in);
	}

	@Override
	public String toString() {
		// Call only after parse, since font starts out null and its toString is called directly
		// here.
		return super.toString() + "font: " + font.toString() + " index:" + index;
	}
}
