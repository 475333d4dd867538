/*
 * Reads a device-independent pattern bitmap from the record. On playback it stores the bitmap in
 * the object table under the index the DibBitmap carries, ready for a later selection.
 */
package com.lanrobex.mfconverter.emf.records;

import com.lanrobex.mfconverter.render.RenderContext;
import com.lanrobex.mfconverter.emf.EmfRecord;
import com.lanrobex.mfconverter.emf.objects.DibBitmap;
import com.lanrobex.mfconverter.io.DataReader;

import java.io.IOException;

public final class CreateDibPatternBrushPtRecord extends EmfRecord {

	private DibBitmap colorSpace;

	public CreateDibPatternBrushPtRecord() {
		super(94);
	}

	@Override
	public final void render(RenderContext out) {
		out.createDibPatternBrush(colorSpace);
	}

	@Override
	public final void parse(DataReader reader, int recordSize) throws IOException {
		colorSpace = new DibBitmap();
		colorSpace.read(reader);
	}

	@Override
	public final String toString() {

		return super.toString() + " "
				+ colorSpace.toString();
	}

}
