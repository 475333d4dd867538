/*
 * Sets the text-alignment mode. Parse reads a raw 32-bit value, and render hands it to the context
 * unchanged without decoding it. The nested enum only names the individual flags; nothing in this
 * file uses it.
 */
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
	 * Raw flag bits exactly as read; they are never checked against the enum constants.
	 */
	protected int textAlign;

	public SetTextAlign() {
		super(22);
	}

	/**
	 * The byte value is ignored; it only selects the alternative record type 302.
	 */
	public SetTextAlign(byte b) {
		super(302);
	}

	@Override
	public final void render(RenderContext targetContext) {
		targetContext.setTextAlign(this.textAlign);
	}

	@Override
	public void parse(DataReader inputReader, int recordSize) throws IOException {
		this.textAlign = inputReader.readUInt32();
	}

	@Override
	public String toString() {
		// Prints the raw mode in hex, so 24 appears as 18.
		return super.toString()
				+ String.format(" %1$h", this.textAlign);
	}

	/**
	 * Contains the value of the text-alignment mode of the font
	 */
	public enum TextAlignmentMode {
		/**
		 * Horizontally align the reference point with the left bounding edge of the
		 * rectangle that encloses the text
		 */
		TA_LEFT(0x00000000),
		/**
		 * Vertically align the reference point with the top bounding edge of the
		 * rectangle that encloses the text. The top bounding edge is specified by
		 * the em square of the font
		 */
		TA_TOP(0x00000000),
		/**
		 * Do not update the current position after each text output call
		 */
		TA_NOUPDATECP(0x00000000),
		/**
		 * Update the current position after each text output call
		 */
		TA_UPDATECP(0x00000001),
		/**
		 * Horizontally align the reference point with the right bounding edge of
		 * the rectangle that encloses the text
		 */
		TA_RIGHT(0x00000002),
		/**
		 * Horizontally align the reference point with the horizontal center of the
		 * rectangle that encloses the text
		 */
		TA_CENTER(0x00000006),
		/**
		 * Vertically align the reference point with the bottom bounding edge of the
		 * rectangle that encloses the text. The bottom bounding edge is specified
		 * by the baseline of the font
		 */
		TA_BOTTOM(0x00000008),
		/**
		 * Vertically align the reference point with the baseline of the text
		 */
		TA_BASELINE(0x00000018);

		/**
		 * Three constants share the value 0, so zero cannot be mapped back to a single one. Some
		 * values also overlap: TA_CENTER 6 contains TA_RIGHT's bit 2, and TA_BASELINE 0x18
		 * contains TA_BOTTOM's 0x08. A flag test must therefore compare the masked bits for
		 * equality, for example (align & 6) == 6 for center; testing for a nonzero result is not
		 * enough.
		 */
		private int mode;

		private TextAlignmentMode(int mode) {
			this.mode = mode;
		}

		public final int getMode() {
			return this.mode;
		}
	}
}
