package com.lanrobex.mfconverter.wmf.enums;

/** Font character sets (MS-WMF CharacterSet) with the code page their text is in. */
public enum CharSetEnum {
	/**
	 * SYMBOL_CHARSET has no code page, so codePage returns Cp1252 for it.
	 */
	ANSI_CHARSET(0, "Cp1252"), DEFAULT_CHARSET(1, "Cp1252"), SYMBOL_CHARSET(2, null), MAC_CHARSET(77, "MacRoman"),
	SHIFTJIS_CHARSET(128, "MS932"), HANGUL_CHARSET(129, "MS949"), JOHAB_CHARSET(130, "x-Johab"),
	GB2312_CHARSET(134, "MS936"), CHINESEBIG5_CHARSET(136, "MS950"), GREEK_CHARSET(161, "Cp1253"),
	TURKISH_CHARSET(162, "Cp1254"), VIETNAMESE_CHARSET(163, "Cp1258"), HEBREW_CHARSET(177, "Cp1255"),
	ARABIC_CHARSET(178, "Cp1256"), BALTIC_CHARSET(186, "Cp1257"), RUSSIAN_CHARSET(204, "Cp1251"),
	THAI_CHARSET(222, "MS874"), EASTEUROPE_CHARSET(238, "Cp1250"), OEM_CHARSET(255, "Cp437");

	private final int value;
	private final String codePage;

	CharSetEnum(int value, String codePage) {
		this.value = value;
		this.codePage = codePage;
	}

	public int getValue() {
		return value;
	}

	/** Code page of the character set; windows-1252 for an unknown one. */
	public static String codePage(int charSet) {
		// A null code page never matches, so such values fall through to the default.
		for (CharSetEnum c : values()) {
			if (c.value == charSet && c.codePage != null) {
				return c.codePage;
			}
		}
		return "Cp1252";
	}
}
