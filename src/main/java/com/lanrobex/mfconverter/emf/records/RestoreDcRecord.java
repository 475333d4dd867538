package com.lanrobex.mfconverter.emf.records;

import com.lanrobex.mfconverter.render.RenderContext;
import com.lanrobex.mfconverter.emf.EmfRecord;
import com.lanrobex.mfconverter.io.DataReader;

import java.io.IOException;

public final class RestoreDcRecord extends EmfRecord {

	public RestoreDcRecord() {
		super(29);
	}

	@Override
	public final void render(RenderContext out) {

		out.applyPendingState();

	}

	@Override
	public final void parse(DataReader reader, int recordSize) throws IOException {
		reader.readRect();
	}

}
