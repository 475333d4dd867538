/*
 * Reads the record's region into an OutlineTable in parse and adds it to the context's object
 * table in render, so render must come after parse.
 */
package com.lanrobex.mfconverter.wmf.records;

import com.lanrobex.mfconverter.emf.EmfRecord;
import com.lanrobex.mfconverter.io.DataReader;
import com.lanrobex.mfconverter.render.RenderContext;
import com.lanrobex.mfconverter.wmf.gdi.OutlineTable;

import java.io.IOException;

/** META_CREATEREGION: the region takes the lowest free slot of the object table. */
public final class CreateRegionRecord extends EmfRecord {
	private OutlineTable region;

	public CreateRegionRecord() {
		super(1791);
	}

	@Override
	public void render(RenderContext context) {
		// Unlike the pen record, this record does not keep the returned slot.
		context.addObject(region);
	}

	@Override
	public void parse(DataReader in, int wmfRecordSize) throws IOException {
		region = new OutlineTable(in);
	}
}
