package com.lanrobex.mfconverter.emf.records;

/**
 * Contains the value of the text-alignment mode of the font
 */
public enum SetTextAlign$TextAlignmentMode {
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
	 * The mode is a bit field: TA_LEFT, TA_TOP and TA_NOUPDATECP are all 0, so they are defaults
	 * and cannot be told apart by value. TA_CENTER (0x06) contains TA_RIGHT's bit 0x02, and
	 * TA_BASELINE (0x18) contains TA_BOTTOM's 0x08. A test like (mode & 0x02) != 0 therefore also
	 * matches centre, so compare masked values instead.
	 */
	private int mode;

	private SetTextAlign$TextAlignmentMode(int mode) {
		this.mode = mode;
	}

	public final int getMode() {
		return this.mode;
	}
}
