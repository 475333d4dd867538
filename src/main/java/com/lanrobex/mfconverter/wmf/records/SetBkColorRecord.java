/*
 * Reads a background color and sets it on the render context on render. Parse must run first, or
 * render passes the field's default of zero.
 */
package com.lanrobex.mfconverter.wmf.records;

import com.lanrobex.mfconverter.emf.EmfRecord;
import com.lanrobex.mfconverter.io.DataReader;
import com.lanrobex.mfconverter.render.RenderContext;

import java.io.IOException;

public final class SetBkColorRecord extends EmfRecord {

	private int	color;

	public SetBkColorRecord() {
		super(513);
	}

	@Override
	public void parse(DataReader in, int wmfRecordSize) throws IOException {
		color = in.readColor();
	}

	@Override
	public void render(RenderContext context) {
		context.setBkColor(color);
	}

}
