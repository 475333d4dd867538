package com.lanrobex.office.util;

/**
 * Tells which bytes of an XML stream may be passed to the parser: the C0 control characters that
 * XML 1.0 does not allow are rejected. Bytes of multi-byte UTF-8 sequences (negative as signed
 * bytes, or 0x80 and above) pass.
 */
public final class TextCharFilter {

	private TextCharFilter() {
	}

	public static boolean isAllowed(int c) {
		// For example, 0x00 and 0x0B are rejected while 0x09 passes. Negative values are signed
		// bytes of UTF-8 sequences.
		return c < 0 || c >= 0x20 || c == '\t' || c == '\n' || c == '\r';
	}
}
