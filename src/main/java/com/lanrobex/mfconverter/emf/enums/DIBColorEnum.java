package com.lanrobex.mfconverter.emf.enums;

/** Colour usage of a device-independent bitmap. */
public enum DIBColorEnum {
	DIB_RGB_COLORS, DIB_PAL_COLORS, DIB_PAL_INDICES;

	/** Null for an unknown value. */
	public static DIBColorEnum fromValue(int value) {
		// Order is the numeric value; 3 is the constant count.
		return value >= 0 && value < 3 ? values()[value] : null;
	}
}
