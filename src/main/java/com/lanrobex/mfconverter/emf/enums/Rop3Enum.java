package com.lanrobex.mfconverter.emf.enums;

/** Ternary raster operations (MS-WMF TernaryRasterOperation) that have a common name. */
public enum Rop3Enum {
	BLACKNESS(0x00000042), NOTSRCERASE(0x001100A6), NOTSRCCOPY(0x00330008), SRCERASE(0x00440328),
	DSTINVERT(0x00550009), PATINVERT(0x005A0049), SRCINVERT(0x00660046), SRCAND(0x008800C6),
	D(0x00AA0029), MERGEPAINT(0x00BB0226), MERGECOPY(0x00C000CA), SRCCOPY(0x00CC0020),
	SRCPAINT(0x00EE0086), PATCOPY(0x00F00021), PATPAINT(0x00FB0A09), WHITENESS(0x00FF0062),
	/** The inverted pattern (Pn), which NotPattern draws. */
	NOTPATTERN(0x000F0001),
	/** Any other of the 256 operations. */
	OTHER(-1);

	private final int value;

	Rop3Enum(int value) {
		this.value = value;
	}

	public int getValue() {
		return value;
	}

	/** Matches on the operation index (bits 16-23) of the full 32-bit code. */
	public static Rop3Enum fromValue(int code) {
		// Example: SRCCOPY 0x00CC0020 has index 0xCC; the low word is ignored, so any code with
		// that index matches.
		int index = (code >>> 16) & 0xFF;
		for (Rop3Enum r : values()) {
			// OTHER is skipped because -1 would give index 0xFF, the index of WHITENESS.
			if (r != OTHER && ((r.value >>> 16) & 0xFF) == index) {
				return r;
			}
		}
		return OTHER;
	}
}
