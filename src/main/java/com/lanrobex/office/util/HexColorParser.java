package com.lanrobex.office.util;

/**
 * This class parses hex strings for argbArray colors.
 */
public final class HexColorParser {

	/**
	 * Non-hex characters map to 0 instead of failing, so parsing never throws on bad digits.
	 */
	private static int getHexDigit(char ch) {
		if ((ch >= '0') && (ch <= '9')) {
			return ch - '0';
		} else if ((ch >= 'a') && (ch <= 'f')) {
			return ch - 'a' + 10;
		} else if ((ch >= 'A') && (ch <= 'F')) {
			return ch - 'A' + 10;
		} else {
			return 0;
		}
	}

	/**
	 * Parses at most 8 hex digits; invalid digits count as 0.
	 * 
	 * @param str
	 *            String : the hex string
	 * 
	 * @return int version of the hex string with an opaque alpha
	 */
	public static int parseArgb(String str) {
		int val = 0;
		int len = str.length();
		for (int i = 0; (i < 8) && (i < len); i++) {
			char ch = str.charAt(i);
			int digit = getHexDigit(ch);
			// Example: "FF8000" gives 0x00FF8000 before the alpha mask. With 8 digits the top byte
			// is overwritten by the mask, so a given alpha is lost.
			val = (val << 4) | digit;
		}
		val |= 0xFF000000;
		return val;
	}

	/**
	 * Parses at most 2 hex digits; invalid digits count as 0.
	 * 
	 * @param str
	 *            the hex string
	 * 
	 * @return int version of the hex string with an opaque alpha
	 */
	public static int parseHexByte(String str) {
		int val = 0;
		int len = str.length();
		for (int i = 0; (i < 2) && (i < len); i++) {
			char ch = str.charAt(i);
			int digit = getHexDigit(ch);
			val = (val << 4) | digit;
		}
		// The alpha mask applies here too: "7F" yields 0xFF00007F, not 0x7F.
		val |= 0xFF000000;
		return val;
	}
}
