/*
 * At parse, the record body is read as a DibBitmap. At render, the object table gains an entry
 * whose render method does nothing, so the table still holds exactly one occupied slot per create
 * record.
 */
package com.lanrobex.mfconverter.wmf.records;

import com.lanrobex.mfconverter.emf.EmfRecord;
import com.lanrobex.mfconverter.io.DataReader;
import com.lanrobex.mfconverter.render.GdiObject;
import com.lanrobex.mfconverter.render.RenderContext;
import com.lanrobex.mfconverter.wmf.gdi.DibBitmap;

import java.io.IOException;

public final class CreatePatternBrushRecord extends EmfRecord {

	private DibBitmap		bitmap;

	public CreatePatternBrushRecord() {
		super(505);
	}

	@Override
	public void parse(DataReader in, int wmfRecordSize) throws IOException {
		bitmap = new DibBitmap(in);
	}

	/** The pattern is not drawn, but the brush takes its slot in the object table. */
	@Override
	public void render(RenderContext context) {
		// The index addObject returns is not kept; the entry matters only because it fills a slot
		// and so changes where the next added object lands.
		context.addObject(new GdiObject() {
			@Override
			public void render(RenderContext c) {
			}
		});
	}
}
