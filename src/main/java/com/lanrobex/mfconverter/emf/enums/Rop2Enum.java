package com.lanrobex.mfconverter.emf.enums;

/** Foreground mix modes 1..16 (MS-WMF BinaryRasterOperation). */
public enum Rop2Enum {
	R2_BLACK, R2_NOTMERGEPEN, R2_MASKNOTPEN, R2_NOTCOPYPEN, R2_MASKPENNOT, R2_NOT, R2_XORPEN, R2_NOTMASKPEN,
	R2_MASKPEN, R2_NOTXORPEN, R2_NOP, R2_MERGENOTPEN, R2_COPYPEN, R2_MERGEPENNOT, R2_MERGEPEN, R2_WHITE;

	/** Null for an unknown value. */
	public static Rop2Enum fromValue(int value) {
		// Value 1 is R2_BLACK and 16 is R2_WHITE; the order must follow the numeric codes.
		return value >= 1 && value <= 16 ? values()[value - 1] : null;
	}
}
