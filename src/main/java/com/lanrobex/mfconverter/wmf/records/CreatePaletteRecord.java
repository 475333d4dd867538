/*
 * Reads a palette record's body as a PolyPolygon while parsing and passes that object to the
 * render context when rendered, so parse must run before render or the palette handed over is
 * null.
 */
package com.lanrobex.mfconverter.wmf.records;

import com.lanrobex.mfconverter.emf.EmfRecord;
import com.lanrobex.mfconverter.emf.objects.PolyPolygon;
import com.lanrobex.mfconverter.io.DataReader;
import com.lanrobex.mfconverter.render.RenderContext;

import java.io.IOException;

public final class CreatePaletteRecord extends EmfRecord {

	private PolyPolygon	palette;

	public CreatePaletteRecord() {
		super(247);
	}

	@Override
	public void render(RenderContext context) {
		context.addPalette(palette);
	}

	@Override
	public void parse(DataReader in, int wmfRecordSize) throws IOException {
		// Reads only what the PolyPolygon constructor consumes; wmfRecordSize is not used here.
		palette = new PolyPolygon(in);
	}
}
