/*
 * Sets the background color. Parse reads one value with readColor, and render passes it to
 * setBkColor. Before parse runs, the color is 0.
 */
package com.lanrobex.mfconverter.emf.records;

import com.lanrobex.mfconverter.emf.EmfRecord;
import com.lanrobex.mfconverter.io.DataReader;
import com.lanrobex.mfconverter.render.RenderContext;

import java.io.IOException;

/**
 * This record defines the current background color
 */
public final class SetBkColorRecord extends EmfRecord {

	/**
	 * A ColorRef Object that defines the RGB color value to set for the current
	 * background color
	 */
	private int color;

	public SetBkColorRecord() {
		super(25);
	}

	@Override
	public final void render(RenderContext targetContext) {
		targetContext.setBkColor(this.color);
	}

	@Override
	public final void parse(DataReader inputReader, int recordSize) throws IOException {
		this.color = inputReader.readColor();
	}

	@Override
	public final String toString() {
		// %h formats the boxed Integer's hash code in hex, which equals the value itself, so 255
		// prints as ff.
		return super.toString()
				+ " color "
				+ String.format("%1$h", this.color);
	}
}
