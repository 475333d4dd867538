package com.lanrobex.office;

/**
 * Turns the level text of a bullet list, written in a symbol font (Symbol, Wingdings), into
 * characters that a text font can show. Symbol fonts keep their glyphs at U+F000 + code; the
 * common bullet codes get their Unicode look-alikes, other symbol codes a plain bullet.
 */
public final class SymbolTextMapper {
	private SymbolTextMapper() {
	}

	public static String map(String levelText, String fontName) {
		// A null levelText gives null.
		if (levelText == null) {
			return null;
		}
		// The match is a case-insensitive prefix, so "Wingdings 2" also uses the Wingdings table.
		// Every other font uses the Symbol table.
		boolean wingdings = fontName != null && fontName.toLowerCase().startsWith("wingdings");
		StringBuilder text = new StringBuilder(levelText.length());
		for (int i = 0; i < levelText.length(); i++) {
			char c = levelText.charAt(i);
			// Only U+F000 to U+F0FF are remapped, by their low byte. For example, U+F0A7 gives
			// code 0xA7, which is U+2663 for Symbol and U+25AA for Wingdings.
			if (c >= 0xF000 && c <= 0xF0FF) {
				text.append(wingdings ? wingdingsChar(c & 0xFF) : symbolChar(c & 0xFF));
			} else {
				text.append(c);
			}
		}
		return text.toString();
	}

	private static char symbolChar(int code) {
		switch (code) {
		case 0xA7:
			return '\u2663';
		case 0xA8:
			return '\u2666';
		case 0xA9:
			return '\u2665';
		case 0xAA:
			return '\u2660';
		case 0xAE:
			return '\u2192';
		default:
			return '\u2022';
		}
	}

	private static char wingdingsChar(int code) {
		switch (code) {
		case 0x6E:
			return '\u25A0';
		case 0x71:
			return '\u2751';
		case 0x76:
			return '\u2756';
		case 0xA7:
			return '\u25AA';
		case 0xA8:
			return '\u25FB';
		case 0xD8:
			return '\u27A2';
		case 0xFC:
			return '\u2713';
		default:
			return '\u2022';
		}
	}
}
