/*
 * Turns the text of a field instruction into a numeric field type code. A static map, filled once
 * when the class loads, links each keyword to its code. fieldCodeOf looks up the first
 * whitespace-delimited token of the instruction in that map, and returns 1 for an unknown token or
 * for an instruction with no token.
 */
package com.lanrobex.office.word.convert.doc;

import java.util.HashMap;

public final class FieldCodeTable {

	// Field keyword -> field type code
	private static HashMap keywordCodes;

	static {
		// The map is filled only here and only read afterwards in this class. Keys match exactly,
		// including case, so "page" finds nothing and yields 1.
		keywordCodes = new HashMap();
		keywordCodes.put("REF", 3);
		keywordCodes.put("FTNREF", 5);
		keywordCodes.put("SET", 6);
		keywordCodes.put("IF", 7);
		keywordCodes.put("INDEX", 8);
		keywordCodes.put("STYLEREF", 10);
		keywordCodes.put("SEQ", 12);
		keywordCodes.put("TOC", 13);
		keywordCodes.put("INFO", 14);
		keywordCodes.put("TITLE", 15);
		keywordCodes.put("SUBJECT", 16);
		keywordCodes.put("AUTHOR", 17);
		keywordCodes.put("KEYWORDS", 18);
		keywordCodes.put("COMMENTS", 19);
		keywordCodes.put("LASTSAVEDBY", 20);
		keywordCodes.put("CREATEDATE", 21);
		keywordCodes.put("SAVEDATE", 22);
		keywordCodes.put("PRINTDATE", 23);
		keywordCodes.put("REVNUM", 24);
		keywordCodes.put("EDITTIME", 25);
		keywordCodes.put("NUMPAGES", 26);
		keywordCodes.put("NUMWORDS", 27);
		keywordCodes.put("NUMCHARS", 28);
		keywordCodes.put("FILENAME", 29);
		keywordCodes.put("TEMPLATE", 30);
		keywordCodes.put("DATE", 31);
		keywordCodes.put("TIME", 32);
		keywordCodes.put("PAGE", 33);
		// "=" matches only as a token of its own: an instruction starting "=2+2" looks up the
		// whole run "=2+2" and yields 1.
		keywordCodes.put("=", 34);
		keywordCodes.put("QUOTE", 35);
		keywordCodes.put("INCLUDE", 36);
		keywordCodes.put("PAGEREF", 37);
		keywordCodes.put("ASK", 38);
		keywordCodes.put("FILLIN", 39);
		keywordCodes.put("DATA", 40);
		keywordCodes.put("NEXT", 41);
		keywordCodes.put("NEXTIF", 42);
		keywordCodes.put("SKIPIF", 43);
		keywordCodes.put("MERGEREC", 44);
		keywordCodes.put("DDE", 45);
		keywordCodes.put("DDEAUTO", 46);
		keywordCodes.put("GLOSSARY", 47);
		keywordCodes.put("PRINT", 48);
		keywordCodes.put("EQ", 49);
		keywordCodes.put("GOTOBUTTON", 50);
		keywordCodes.put("MACROBUTTON", 51);
		keywordCodes.put("AUTONUMOUT", 52);
		keywordCodes.put("AUTONUMLGL", 53);
		keywordCodes.put("AUTONUM", 54);
		keywordCodes.put("IMPORT", 55);
		keywordCodes.put("LINK", 56);
		keywordCodes.put("SYMBOL", 57);
		keywordCodes.put("EMBED", 58);
		keywordCodes.put("MERGEFIELD", 59);
		keywordCodes.put("USERNAME", 60);
		keywordCodes.put("USERINITIALS", 61);
		keywordCodes.put("USERADDRESS", 62);
		keywordCodes.put("BARCODE", 63);
		keywordCodes.put("DOCVARIABLE", 64);
		keywordCodes.put("SECTION", 65);
		keywordCodes.put("SECTIONPAGES", 66);
		keywordCodes.put("INCLUDEPICTURE", 67);
		keywordCodes.put("INCLUDETEXT", 68);
		keywordCodes.put("FILESIZE", 69);
		keywordCodes.put("FORMTEXT", 70);
		keywordCodes.put("FORMCHECKBOX", 71);
		keywordCodes.put("NOTEREF", 72);
		keywordCodes.put("TOA", 73);
		keywordCodes.put("MERGESEQ", 75);
		keywordCodes.put("AUTOTEXT", 79);
		keywordCodes.put("COMPARE", 80);
		keywordCodes.put("ADDIN", 81);
		keywordCodes.put("FORMDROPDOWN", 83);
		keywordCodes.put("ADVANCE", 84);
		keywordCodes.put("DOCPROPERTY", 85);
		keywordCodes.put("CONTROL", 87);
		keywordCodes.put("HYPERLINK", 88);
		keywordCodes.put("AUTOTEXTLIST", 89);
		keywordCodes.put("LISTNUM", 90);
		keywordCodes.put("HTMLCONTROL", 91);
		keywordCodes.put("BIDIOUTLINE", 92);
		keywordCodes.put("ADDRESSBLOCK", 93);
		keywordCodes.put("GREETINGLINE", 94);
		keywordCodes.put("SHAPE", 95);
	}

	// Returns 1 when the keyword is missing or not recognized
	public static byte fieldCodeOf(final String fieldcode) {
		// A null instruction raises AssertionError instead of being treated as unrecognized.
		if (fieldcode != null) {
			// Seek keyword
			for (int i = 0; i < fieldcode.length(); i++) {
				// The first non-whitespace character starts the keyword, and the method returns
				// from inside this branch, so only the first token is ever examined.
				if (!Character.isWhitespace(fieldcode.charAt(i))) {
					// Skip to end
					int j = i + 1;
					// j stops at the next whitespace or at the end of the string. For " PAGEREF
					// _Toc1 \h", i is 1 and j stops at 8, giving "PAGEREF", which maps to 37.
					while (j < fieldcode.length()) {
						if (Character.isWhitespace(fieldcode.charAt(j))) {
							break;
						} else {
							j++;
						}
					}
					String keyword = fieldcode.substring(i, j);
					Integer value = (Integer) keywordCodes.get(keyword);
					if (value != null) {
						// Every stored code is at most 95, so narrowing to byte keeps its value.
						return value.byteValue();
					} else {
						return (byte) 1;
					}
				}
			}
			// Reached only when the instruction is empty or all whitespace.
			return (byte) 1;
		} else {
			throw new AssertionError();
		}
	}
}
