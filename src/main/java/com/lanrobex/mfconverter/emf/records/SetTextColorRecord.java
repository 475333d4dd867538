/*
 * Sets the text foreground color. Parse reads one value through readColor, and render passes it to
 * setTextColor. The field stays 0 until parse has run, so parse must come first.
 */
package com.lanrobex.mfconverter.emf.records;

import com.lanrobex.mfconverter.emf.EmfRecord;
import com.lanrobex.mfconverter.io.DataReader;
import com.lanrobex.mfconverter.render.RenderContext;

import java.io.IOException;

/**
 * This record defines the text foreground color
 */
public class SetTextColorRecord extends EmfRecord {
	/**
	 * A ColorRef Object that specifies the text color
	 */
	protected int color;

	public SetTextColorRecord() {
		super(24);
	}

	/**
	 * The byte value is ignored; this constructor only selects the alternative record type 521.
	 */
	public SetTextColorRecord(byte b) {
		super(521);
	}

	@Override
	public final void render(RenderContext targetContext) {
		targetContext.setTextColor(this.color);
	}

	@Override
	public void parse(DataReader inputReader, int recordSize)
			throws IOException {
		this.color = inputReader.readColor();
	}

	@Override
	public String toString() {
		return super.toString() + String.format(" %1$h", this.color);
	}
}
