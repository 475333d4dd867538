package com.lanrobex.mfconverter.emf.enums;

/** Brush styles (MS-WMF BrushStyle). */
public enum BrushStyleEnum {
	BS_SOLID, BS_NULL, BS_HATCHED, BS_PATTERN, BS_INDEXED, BS_DIBPATTERN, BS_DIBPATTERNPT,
	BS_PATTERN8X8, BS_DIBPATTERN8X8, BS_MONOPATTERN;

	/** Null for an unknown value. */
	public static BrushStyleEnum fromValue(int value) {
		// Declaration order must match the numeric styles, starting at 0.
		return value >= 0 && value < values().length ? values()[value] : null;
	}
}
