package com.lanrobex.mfconverter.emf.records;

import com.lanrobex.mfconverter.emf.EmfRecord;
import com.lanrobex.mfconverter.io.DataReader;
import com.lanrobex.mfconverter.render.RenderContext;

import java.io.IOException;

/**
 * This record defines the background mix mode for text, hatched brushes, and
 * pens of style PS_ALTERNATE or PS_USERSTYLE
 */
public class SetBkModeRecord extends EmfRecord {
	/**
	 * An unsigned integer that specifies the background mix mode. The mode will
	 * be used with both graphics and text operations. This field can be set to
	 * the values of BackgroundMode enumeration
	 */
	protected int mode;

	public SetBkModeRecord() {
		super(18);
	}

	public SetBkModeRecord(byte b) {
		super(258);
	}

	@Override
	public final void render(RenderContext targetContext) {
		// The raw mode is passed through without checking it against the BackgroundMode values.
		targetContext.setBkMode(this.mode);
	}

	@Override
	public void parse(DataReader inputReader, int recordSize)
			throws IOException {
		// The value is stored as read; any interpretation happens in the context.
		this.mode = inputReader.readUInt32();
	}

	@Override
	public String toString() {
		return super.toString() + " mode " + this.mode;
	}
}
