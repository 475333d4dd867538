/*
 * At parse, a BrushObject is built and filled from the stream into the inherited entry field. At
 * render, that entry goes to addBrush, and the slot it lands in is kept in the inherited index.
 * Until parse runs, entry is null.
 */
package com.lanrobex.mfconverter.wmf.records;

import com.lanrobex.mfconverter.emf.records.CreateBrushRecord;
import com.lanrobex.mfconverter.io.DataReader;
import com.lanrobex.mfconverter.render.RenderContext;
import com.lanrobex.mfconverter.wmf.gdi.BrushObject;

import java.io.IOException;

public final class CreateBrushIndirectRecord extends CreateBrushRecord {

	public CreateBrushIndirectRecord() {
		super((byte) 0);
	}

	@Override
	public void render(RenderContext context) {
		index = context.addBrush(entry);
	}

	@Override
	public void parse(DataReader in, int wmfRecordSize) throws IOException {
		entry = new BrushObject();
		entry.read(in);
	}

}
