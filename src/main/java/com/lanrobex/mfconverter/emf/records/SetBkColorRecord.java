package com.lanrobex.mfconverter.emf.records;

import com.lanrobex.mfconverter.emf.EmfRecord;
import com.lanrobex.mfconverter.io.DataReader;
import com.lanrobex.mfconverter.render.RenderContext;

import java.io.IOException;

/**
 * This record defines the current background color
 */
public class SetBkColorRecord extends EmfRecord {
	/**
	 * A ColorRef Object that defines the RGB color value to set for the current
	 * background color
	 */
	protected int color;

	public SetBkColorRecord() {
		super(24);
	}

	public SetBkColorRecord(byte b) {
		super(521);
	}

	@Override
	public final void render(RenderContext targetContext) {
		targetContext.setColor(this.color);
	}

	@Override
	public void parse(DataReader inputReader, int recordSize)
			throws IOException {
		// The colour is stored as the int returned by readColor.
		this.color = inputReader.readColor();
	}

	@Override
	public String toString() {
		// %h on an int prints its hex digits, so 255 shows as ff.
		return super.toString() + String.format(" %1$h", this.color);
	}
}
