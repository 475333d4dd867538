package com.lanrobex.mfconverter.emf.records;

import com.lanrobex.mfconverter.emf.EmfRecord;
import com.lanrobex.mfconverter.io.DataReader;
import com.lanrobex.mfconverter.render.RenderContext;

import java.io.IOException;

/**
 * This record defines the text-alignment mode for text using the current font.
 */
public class SetTextAlign extends EmfRecord {
	/**
	 * Raw flags that combine TextAlignmentMode values; for example, 0x18 | 0x06 = 0x1E means
	 * baseline and centred.
	 */
	protected int textAlign;

	public SetTextAlign() {
		super(22);
	}

	public SetTextAlign(byte b) {
		super(302);
	}

	@Override
	public final void render(RenderContext targetContext) {
		targetContext.setTextAlign(this.textAlign);
	}

	@Override
	public void parse(DataReader inputReader, int recordSize) throws IOException {
		// The flags are kept as read and not split into separate modes.
		this.textAlign = inputReader.readUInt32();
	}

	@Override
	public String toString() {
		// %h prints the flags in hex, so 0x1E shows as 1e.
		return super.toString()
				+ String.format(" %1$h", this.textAlign);
	}
}
