package com.lanrobex.mfconverter.emf.enums;

/** Mapping modes 1..8 (MS-WMF MapMode). */
public enum MapModeEnum {
	MM_TEXT, MM_LOMETRIC, MM_HIMETRIC, MM_LOENGLISH, MM_HIENGLISH, MM_TWIPS, MM_ISOTROPIC, MM_ANISOTROPIC;

	/** Null for an unknown value. */
	public static MapModeEnum fromValue(int value) {
		// Value 1 maps to the first constant, so 2 gives MM_HIMETRIC.
		return value >= 1 && value <= 8 ? values()[value - 1] : null;
	}

	/** Device pixels (at 96 dpi) per logical unit of a fixed-scale mode, 0 for the others. */
	public float getPixelsPerUnit() {
		switch (this) {
		// One unit is 0.1 mm: 96 / 254 ≈ 0.378 pixels.
		case MM_LOMETRIC: return 96f / 254f;
		case MM_HIMETRIC: return 96f / 2540f;
		case MM_LOENGLISH: return 0.96f;
		case MM_HIENGLISH: return 0.096f;
		case MM_TWIPS: return 96f / 1440f;
		default: return 0;
		}
	}
}
