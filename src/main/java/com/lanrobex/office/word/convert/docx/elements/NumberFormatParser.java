/*
 * Turns the val attribute of a numbering-format element into an integer code and hands that code
 * to the owner as an IntProperty through IntPropertySink. The name-to-code table is one static
 * HashMap shared by every instance. The first constructor that finds the table null fills it, and
 * resetFormats drops it so that the next construction rebuilds it. onStart does the lookup as each
 * element opens: a known name yields its mapped code, an unknown name yields 60 (the same code as
 * "none"), and a missing val attribute produces no call at all.
 */
package com.lanrobex.office.word.convert.docx.elements;

import com.lanrobex.office.OOXML.OOXMLException;
import com.lanrobex.office.OOXML.UnexpectedElementHandler;
import com.lanrobex.office.OOXML.XmlPartParser;
import com.lanrobex.office.word.docmodel.properties.IntProperty;

import java.lang.ref.WeakReference;
import java.util.HashMap;

import org.xml.sax.Attributes;

public final class NumberFormatParser extends UnexpectedElementHandler {
	/**
	 * Only clears the table; the next constructor call refills it.
	 */
	public static final void resetFormats() {
		numFormats = null;
	}

	/**
	 * Maps each format name to its Integer code. Keys are compared with String equality, so case
	 * and spelling must match exactly.
	 */
	private static HashMap numFormats;

	/**
	 * Stays null when the constructor receives a null owner, and in that case onStart reads no
	 * attribute.
	 */
	protected WeakReference ownerRef;

	/**
	 * The owner is held through a WeakReference, so this parser does not keep it reachable.
	 */
	public NumberFormatParser(String localName, IntPropertySink owner) {
		super(localName);
		if (owner != null)
			this.ownerRef = new WeakReference(owner);
		// The codes are not contiguous: no name maps to 40, and several names are inserted out of
		// numeric order. The order of the puts has no effect, because a HashMap keeps no order.
		if (numFormats == null) {

			numFormats = new HashMap();
			numFormats.put("decimal", Integer.valueOf(0));
			numFormats.put("upperRoman", Integer.valueOf(1));
			numFormats.put("lowerRoman", Integer.valueOf(2));
			numFormats.put("upperLetter", Integer.valueOf(3));
			numFormats.put("lowerLetter", Integer.valueOf(4));

			numFormats.put("ordinal", Integer.valueOf(5));
			numFormats.put("cardinalText", Integer.valueOf(6));
			numFormats.put("ordinalText", Integer.valueOf(7));

			numFormats.put("hex", Integer.valueOf(8));
			numFormats.put("chicago", Integer.valueOf(9));
			numFormats.put("ideographDigital", Integer.valueOf(10));
			numFormats.put("japaneseCounting", Integer.valueOf(11));
			numFormats.put("aiueo", Integer.valueOf(12));
			numFormats.put("iroha", Integer.valueOf(13));
			numFormats.put("decimalFullWidth", Integer.valueOf(14));

			numFormats.put("decimalHalfWidth", Integer.valueOf(15));
			numFormats.put("japaneseLegal", Integer.valueOf(16));
			numFormats.put("japaneseDigitalTenThousand", Integer.valueOf(17));
			numFormats.put("decimalEnclosedCircle", Integer.valueOf(18));
			numFormats.put("decimalFullWidth2", Integer.valueOf(19));
			numFormats.put("aiueoFullWidth", Integer.valueOf(20));
			numFormats.put("irohaFullWidth", Integer.valueOf(21));

			numFormats.put("decimalZero", Integer.valueOf(22));
			numFormats.put("bullet", Integer.valueOf(23));
			numFormats.put("ganada", Integer.valueOf(24));
			numFormats.put("chosung", Integer.valueOf(25));
			numFormats.put("decimalEnclosedFullstop", Integer.valueOf(26));
			numFormats.put("decimalEnclosedParen", Integer.valueOf(27));
			numFormats.put("decimalEnclosedCircleChinese", Integer.valueOf(28));
			numFormats.put("ideographEnclosedCircle", Integer.valueOf(29));
			numFormats.put("ideographTraditional", Integer.valueOf(30));
			numFormats.put("ideographZodiac", Integer.valueOf(31));
			numFormats.put("ideographZodiacTraditional", Integer.valueOf(32));
			numFormats.put("taiwaneseCounting", Integer.valueOf(33));
			numFormats.put("ideographLegalTraditional", Integer.valueOf(34));
			numFormats.put("taiwaneseCountingThousand", Integer.valueOf(35));
			numFormats.put("taiwaneseDigital", Integer.valueOf(36));
			numFormats.put("chineseCounting", Integer.valueOf(37));
			numFormats.put("chineseLegalSimplified", Integer.valueOf(38));
			numFormats.put("chineseCountingThousand", Integer.valueOf(39));
			numFormats.put("koreanDigital", Integer.valueOf(41));
			numFormats.put("koreanCounting", Integer.valueOf(42));
			numFormats.put("koreanLegal", Integer.valueOf(43));
			numFormats.put("koreanDigital2", Integer.valueOf(44));
			numFormats.put("vietnameseCounting", Integer.valueOf(56));
			numFormats.put("russianLower", Integer.valueOf(58));
			numFormats.put("russianUpper", Integer.valueOf(59));
			numFormats.put("none", Integer.valueOf(60));
			numFormats.put("numberInDash", Integer.valueOf(57));

			numFormats.put("hebrew1", Integer.valueOf(45));
			numFormats.put("hebrew2", Integer.valueOf(47));
			numFormats.put("arabicAlpha", Integer.valueOf(46));
			numFormats.put("arabicAbjad", Integer.valueOf(48));
			numFormats.put("hindiVowels", Integer.valueOf(49));
			numFormats.put("hindiConsonants", Integer.valueOf(50));
			numFormats.put("hindiNumbers", Integer.valueOf(51));
			numFormats.put("hindiCounting", Integer.valueOf(52));
			numFormats.put("thaiLetters", Integer.valueOf(53));
			numFormats.put("thaiNumbers", Integer.valueOf(54));
			numFormats.put("thaiCounting", Integer.valueOf(55));
		}
	}

	@Override
	public void onStart(String ns, Attributes attributes, XmlPartParser p) throws OOXMLException {
		super.onStart(ns, attributes, p);
		if (this.ownerRef != null) {
			String value = getAttribute(attributes, "val", p);
			if (value != null) {
				// For example, val="lowerRoman" gives IntProperty.valueOf(2) and val="upperLetter"
				// gives 3. An unrecognised name such as "foo" takes the fallback below and gives
				// 60.
				Integer format = (Integer) numFormats.get(value);
				// unknown formats fall back to "none"
				if (format == null)
					((IntPropertySink) this.ownerRef.get()).applyIntProperty(
							IntProperty.valueOf(60));
				else
					((IntPropertySink) this.ownerRef.get()).applyIntProperty(IntProperty
							.valueOf(format));
			}
		}
	}
}
