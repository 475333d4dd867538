/*
 * Reads a WMF pen into a PenObject during parse and adds it to the context's object table during
 * render, so parse must run before render.
 */
package com.lanrobex.mfconverter.wmf.records;

import com.lanrobex.mfconverter.emf.records.CreatePenRecord;
import com.lanrobex.mfconverter.io.DataReader;
import com.lanrobex.mfconverter.render.RenderContext;
import com.lanrobex.mfconverter.wmf.gdi.PenObject;

import java.io.IOException;

/** META_CREATEPENINDIRECT: the pen takes the lowest free slot of the object table. */
public final class CreatePenIndirectRecord extends CreatePenRecord {
	public CreatePenIndirectRecord() {
		super((byte) 0);
	}

	@Override
	public void render(RenderContext context) {
		// The slot that addObject returns is kept in index.
		index = context.addObject(pen);
	}

	@Override
	public void parse(DataReader in, int wmfRecordSize) throws IOException {
		PenObject p = new PenObject();
		p.readPen(in);
		pen = p;
	}
}
