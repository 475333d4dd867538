/*
 * At parse, a new DibPatternBrush reads its own pattern data and is passed the record's byte
 * count. At render, that brush is added to the object table, and the returned slot is not kept.
 */
package com.lanrobex.mfconverter.wmf.records;

import com.lanrobex.mfconverter.emf.EmfRecord;
import com.lanrobex.mfconverter.io.DataReader;
import com.lanrobex.mfconverter.render.RenderContext;
import com.lanrobex.mfconverter.wmf.gdi.DibPatternBrush;

import java.io.IOException;

/** META_DIBCREATEPATTERNBRUSH: a brush with a DIB pattern, added to the object table. */
public final class DibCreatePatternBrushRecord extends EmfRecord {
	private DibPatternBrush brush;

	public DibCreatePatternBrushRecord() {
		super(322);
	}

	@Override
	public void render(RenderContext context) {
		context.addObject(brush);
	}

	@Override
	public void parse(DataReader in, int wmfRecordSize) throws IOException {
		brush = new DibPatternBrush();
		brush.readPatternData(in, wmfRecordSize);
	}
}
