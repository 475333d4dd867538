/*
 * Builds and reads hyperlink field codes. escapeFieldCode turns a link string into a field code,
 * and an instance parses one back. parse or parseProperties fill offsets for the target and the
 * bookmark in the stored source, which getTarget, getBookmark and getReference then cut out. Each
 * parse clears the previous result first, and the offsets refer only to the latest source.
 */
package com.lanrobex.office.word.util;

import com.lanrobex.office.word.docmodel.properties.ElementProperties;
import com.lanrobex.office.word.docmodel.properties.FieldProperties;

/**
 * Utility methods for parsing field codes.
 */
public final class FieldCodeParser {
	/**
	 * Prefixes HYPERLINK_FIELD and turns each part of the input into a space-led argument. A '#'
	 * becomes a \l switch, quoted text stays quoted, a word starting with a backslash stays bare,
	 * and any other word is wrapped in quotes. For example, a b#c becomes HYPERLINK_FIELD followed
	 * by "a" "b" \l "c".
	 */
	public static String escapeFieldCode(String unescaped) {
		StringBuilder builder = new StringBuilder(
				10 + unescaped.length() + FieldProperties.HYPERLINK_FIELD.length());
		builder.append(FieldProperties.HYPERLINK_FIELD);
		int end = unescaped.length();
		for (int i = 0; i < end;) {
			char ch = unescaped.charAt(i);
			if (ch == '#') {
				builder.append(' ');
				builder.append('\\');
				builder.append('l');
				i++;
				continue;
			}
			// The closing quote is appended after the loop, so an unterminated quote still yields
			// a closed argument; i++ then steps over the closing quote.
			if (ch == '"') {
				builder.append(' ');
				do {
					builder.append(ch);
					i++;
					if (i >= end) {
						break;
					}
					ch = unescaped.charAt(i);
				} while (ch != '"');
				builder.append('"');
				i++;
				continue;
			}
			// A word ends at whitespace, a quote or '#', which leaves those characters to the
			// branches above.
			if (!Character.isWhitespace(ch)) {
				boolean isPath = ch != '\\';
				builder.append(' ');
				if (isPath) {
					builder.append('"');
				}
				do {
					builder.append(ch);
					i++;
					if (i >= end) {
						break;
					}
					ch = unescaped.charAt(i);
				} while (ch != '"' && ch != '#'
						&& !Character.isWhitespace(ch));
				if (isPath) {
					builder.append('"');
				}
				continue;
			}
			i++;
		}
		return builder.toString();
	}

	private String source;
	private int position;

	private int tokenStart;

	private int tokenEnd;

	private int bookmarkStart;

	private int bookmarkEnd;

	private int targetStart;

	private int targetEnd;

	/**
	 * Reads the next space-delimited or double-quoted token into tokenStart..tokenEnd, excluding
	 * the quotes, and moves position past the closing delimiter. It returns false at the end of
	 * the source, and an unterminated token runs to the end.
	 */
	private boolean nextToken() {
		skipSpaces();
		String source = this.source;
		int start = position;
		int end = source.length();
		if (start >= end) {
			return false;
		}
		tokenStart = start;
		char quoteChar;
		if (source.charAt(start) == '"') {
			quoteChar = '"';
			tokenStart++;
		} else {
			quoteChar = ' ';
		}
		start++;
		while (start < end) {
			if (source.charAt(start) == quoteChar) {
				break;
			}
			start++;
		}
		tokenEnd = start;
		position = start + 1;
		return true;
	}

	public final String getBookmark() {
		// An end offset of 0 means the last parse found no bookmark.
		if (bookmarkEnd <= 0) {
			return null;
		}
		return source.substring(bookmarkStart, bookmarkEnd);
	}

	public final String getTarget() {
		if (targetEnd <= 0) {
			return null;
		}
		return source.substring(targetStart, targetEnd);
	}

	/**
	 * Fills the target and bookmark offsets for a field code; a null, empty, quote-first or
	 * non-hyperlink code leaves both absent.
	 */
	public final void parse(String fieldCode) {
		bookmarkEnd = 0;
		targetEnd = 0;

		source = fieldCode;
		if (fieldCode == null) {
			return;
		}
		position = 0;
		skipSpaces();
		if (position >= fieldCode.length()
				|| fieldCode.charAt(position) == '"') {
			return;
		}
		if (!nextToken() || !fieldCode.substring(tokenStart, tokenEnd).equals(FieldProperties.HYPERLINK_FIELD)) {
			return;
		}
		// Stops once both values are found or the tokens run out. \l takes the following token as
		// the bookmark, \t and \o consume their argument, and other switches are skipped. Any
		// other token becomes the target, replacing an earlier target while no bookmark has been
		// seen.
		while (targetEnd <= 0 || bookmarkEnd <= 0) {
			if (!nextToken()) {
				break;
			}
			// One-character tokens, including a lone backslash, cannot be switches and fall
			// through to become the target.
			if (tokenEnd > tokenStart + 1) {
				if (fieldCode.charAt(tokenStart) == '\\') {
					switch (fieldCode.charAt(tokenStart + 1)) {
					case 'l':
						if (nextToken()) {
							bookmarkStart = tokenStart;
							bookmarkEnd = tokenEnd;
						}
						break;
					case 't':
					case 'o':
						nextToken();
						break;
					}
					continue;
				}
			}
			targetStart = tokenStart;
			targetEnd = tokenEnd;
		}
	}

	/**
	 * Parses the string stored under property id 700, where null means there is no field code.
	 */
	public final void parseProperties(ElementProperties props) {
		parse(props.getString(700, null));
	}

	/**
	 * Joins target and bookmark with '#': target doc and bookmark sec give doc#sec, a bookmark
	 * alone gives #sec, and neither gives null.
	 */
	public final String getReference() {
		String reference = null;
		if (targetEnd > 0) {
			reference = source.substring(targetStart, targetEnd);
		}
		if (bookmarkEnd > 0) {
			String bookmark = "#" + source.substring(bookmarkStart, bookmarkEnd);
			if (reference != null) {
				reference = reference + bookmark;
			} else {
				reference = bookmark;
			}
		}
		return reference;
	}

	private void skipSpaces() {
		String source = this.source;
		int start = position;
		int end = source.length();
		while (start < end) {
			char ch = source.charAt(start);
			if (ch != ' ') {
				break;
			}
			start++;
		}
		position = start;
	}
}
