/*
 * Maps stock-object codes to constants; fromValue scans every constant for an exact match of the
 * full code, so a value without the high bit set gives null.
 */
package com.lanrobex.mfconverter.emf.enums;

/** Stock objects 0x80000000..0x80000013 (MS-EMF StockObject). */
public enum StockObjectEnum {
	WHITE_BRUSH(0), LTGRAY_BRUSH(1), GRAY_BRUSH(2), DKGRAY_BRUSH(3), BLACK_BRUSH(4), NULL_BRUSH(5),
	WHITE_PEN(6), BLACK_PEN(7), NULL_PEN(8), OEM_FIXED_FONT(10), ANSI_FIXED_FONT(11), ANSI_VAR_FONT(12),
	SYSTEM_FONT(13), DEVICE_DEFAULT_FONT(14), DEFAULT_PALETTE(15), SYSTEM_FIXED_FONT(16),
	DEFAULT_GUI_FONT(17), DC_BRUSH(18), DC_PEN(19);

	private final int value;

	StockObjectEnum(int low) {
		// BLACK_PEN (7) stores 0x80000007; no constant holds 9.
		value = 0x80000000 | low;
	}

	public int getValue() {
		return value;
	}

	/** Null for an unknown value. */
	public static StockObjectEnum fromValue(int value) {
		for (StockObjectEnum e : values()) {
			if (e.value == value) {
				return e;
			}
		}
		return null;
	}
}
