package com.lanrobex.office.util;

import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.util.Hashtable;
import java.util.Locale;

/**
 * Decodes byte-per-char strings using a charset chosen by the default
 * locale's language.
 */
public final class TextDecoder {

	/**
	 * Matches the default locale's ISO 3 language to an encoding and decodes
	 * the string with it, falling back to the default charset.
	 * 
	 * @param str
	 *            a byte per char String
	 * @return a 2-byte-per-char String
	 */
	public static String decodeByLanguage(String str) {
		// Each char keeps only its low byte; any higher bits are lost by the byte cast.
		int len = str.length();
		// The absolute put leaves the position at 0, so decode below reads all len bytes.
		ByteBuffer bytes = ByteBuffer.allocate(len);
		for (int i = 0; i < len; i++) {
			bytes.put(i, (byte) str.charAt(i));
		}
		// Display name of the default charset, used unless the language maps to another one.
		String cs = Charset.defaultCharset().displayName(Locale.getDefault());

		final String ISO3Lang = Locale.getDefault().getISO3Language();
		// Keys are matched against getISO3Language(); a language not listed keeps the default
		// charset. The table is rebuilt on every call.
		Hashtable hsh = new Hashtable();
		{
			final String CP1250 = "WINDOWS-1250";
			final String CP1251 = "WINDOWS-1251";
			final String CP1252 = "WINDOWS-1252";
			final String CP1253 = "ISO-8859-7";
			final String CP1254 = "WINDOWS-1254";
			final String CP1255 = "ISO-8859-8";
			final String CP1256 = "ISO-8859-6";
			final String CP1257 = "WINDOWS-1257";
			hsh.put("afr", CP1252); // Afrikaans
			hsh.put("aln", CP1252); // Albanian
			hsh.put("apc", CP1256); // North Levantine Arabic
			hsh.put("apd", CP1256); // SudaneseArabic
			hsh.put("arb", CP1256); // StandardArabic
			hsh.put("arq", CP1256); // Algerian Arabic
			hsh.put("abv", CP1256); // Baharna Arabic
			hsh.put("acm", CP1256); // Mesopotamian Arabic
			hsh.put("acq", CP1256); // Ta'izzi-Adeni Arabic
			hsh.put("eus", "ISO-8859-1"); // Basque
			hsh.put("bqn", CP1251); // Bulgarian Sign Language
			hsh.put("bul", CP1251); // Bulgarian
			hsh.put("bel", CP1251); // Belarusian
			hsh.put("mkd", CP1251); // Macedonian
			hsh.put("csc", CP1252); // Catalan Sign Language
			hsh.put("hrv", CP1250); // Croatian
			hsh.put("ces", "ISO-8859-2"); // Czech
			hsh.put("cse", "ISO-8859-2"); // Czech Sign Language
			hsh.put("dan", CP1252); // Danish
			hsh.put("nld", CP1252); // Dutch
			hsh.put("eng", CP1252); // English
			hsh.put("epo", "ISO-8859-3"); // Esperanto
			hsh.put("ekk", "ISO-8859-15");// Estonian
			hsh.put("fao", CP1252); // Faroese
			hsh.put("fin", CP1252); // Finnish
			hsh.put("fra", CP1252); // French
			hsh.put("glg", CP1252); // Galician
			hsh.put("deu", CP1252); // German
			hsh.put("gsv", CP1252);
			hsh.put("gsg", CP1252); // German Sign Language
			hsh.put("ell", CP1253); // Greek
			hsh.put("gss", CP1253); // Greek Sign Language
			hsh.put("cpg", CP1253); // Cappadocian Greek
			hsh.put("heb", CP1255); // Hebrew
			hsh.put("hun", "ISO-8859-2"); // Hungarian
			hsh.put("hsh", "ISO-8859-2"); // Hungarian Sign Language
			hsh.put("icl", CP1252); // Icelandic Sign Language
			hsh.put("isg", CP1252); // Irish Sign Language
			hsh.put("ita", CP1252); // Italian
			hsh.put("ise", CP1252); // ItalianSign Language
			hsh.put("jpn", "SHIFT_JIS"); // Japanese
			hsh.put("jsl", "SHIFT_JIS"); // Japanese Sign Language
			hsh.put("kor", "EUC-KR"); // Korean
			hsh.put("lap", "ISO-8859-10");// Sami
			hsh.put("lav", CP1257); // Latvian
			hsh.put("lit", CP1257); // Lithuanian
			hsh.put("mlt", "ISO-8859-3"); // Maltese
			hsh.put("nor", CP1252); // Norwegian
			hsh.put("por", CP1252); // Portuguese
			hsh.put("ghc", CP1252); // Hiberno-Scottish Gaelic
			hsh.put("ron", "ISO-8859-2");// Romanian
			hsh.put("rms", "ISO-8859-2");// Romanian Sign Language
			hsh.put("pol", "ISO-8859-2");// Polish
			hsh.put("pso", "ISO-8859-2");// Polish Sign Language
			hsh.put("rsl", "KOI8-R"); // Russian Sign Language
			hsh.put("rus", CP1251); // Russian
			hsh.put("srp", CP1251); // Serbian
			hsh.put("rsb", CP1250); // Romano-Serbian
			hsh.put("tur", CP1254); // Turkish
			hsh.put("ukr", "ISO-8859-5");// Ukrainian
			hsh.put("zho", "GBK"); // Chinese
		}
		
		if (hsh.containsKey(ISO3Lang)) {
			cs = (String) hsh.get(ISO3Lang);
		}
		if (!Charset.isSupported(cs)) {
			// no problem, use the default charset
			cs = Charset.defaultCharset().displayName(Locale.getDefault());
		}

		// Charset.decode replaces malformed or unmappable bytes instead of throwing.
		String result = Charset.forName(cs).decode(bytes).toString();
		return result;
	}
}
