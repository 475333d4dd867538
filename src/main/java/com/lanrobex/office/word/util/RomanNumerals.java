package com.lanrobex.office.word.util;

/**
 * Roman numerals in lower case, as list numbers use them; numbers below 1 give "".
 */
public final class RomanNumerals {
	/**
	 * Greedy from the largest value. The pairs (900, 400, 90, ...) give the subtractive forms:
	 * 1994 is m + cm + xc + iv = "mcmxciv". There is no upper limit: 4000 gives "mmmm".
	 */
	private static final int[] VALUES = { 1000, 900, 500, 400, 100, 90, 50, 40, 10, 9, 5, 4, 1 };
	private static final String[] DIGITS = { "m", "cm", "d", "cd", "c", "xc", "l", "xl", "x", "ix", "v",
			"iv", "i" };

	private RomanNumerals() {
	}

	public static String toRoman(int number) {
		StringBuilder text = new StringBuilder();
		for (int i = 0; i < VALUES.length; i++) {
			while (number >= VALUES[i]) {
				text.append(DIGITS[i]);
				number -= VALUES[i];
			}
		}
		return text.toString();
	}
}
