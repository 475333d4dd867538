/*
 * Reads the rFonts attributes and reports one font choice per script group (ascii, hAnsi,
 * eastAsia, cs) to a FontSink. In each group the theme attribute takes precedence: when both are
 * present, only the theme setter is called. When neither is present, the sink gets no call for
 * that group.
 */
package com.lanrobex.office.word.convert.docx.elements;

import com.lanrobex.office.OOXML.OOXMLException;
import com.lanrobex.office.OOXML.UnexpectedElementHandler;
import com.lanrobex.office.OOXML.XmlPartParser;

import org.xml.sax.Attributes;

/**
 * Processes the w:rFonts element.
 */
public final class RFontsElement extends UnexpectedElementHandler {

	// references
	protected FontSink sink;

	/**
	 * Builds a handler without a sink. onStart calls the sink, so one must be assigned before any
	 * element is handled.
	 */
	RFontsElement() {
		super("rFonts");
	}

	public RFontsElement(FontSink sink) {
		super("rFonts");
		this.sink = sink;
	}

	@Override
	public final void onStart(String name, Attributes attributes, XmlPartParser parser) throws OOXMLException {
		super.onStart(name, attributes, parser);

		final String ascii = getAttribute(attributes, "ascii", parser);
		final String asciiTheme = getAttribute(attributes, "asciiTheme", parser);
		// Example: asciiTheme="t1" together with ascii="f1" calls only setAsciiTheme("t1"), while
		// ascii="f1" alone calls setAscii("f1").
		if (asciiTheme != null) {
			sink.setAsciiTheme(asciiTheme);
		} else if (ascii != null) {
			sink.setAscii(ascii);
		}

		final String hAnsi = getAttribute(attributes, "hAnsi", parser);
		final String hAnsiTheme = getAttribute(attributes, "hAnsiTheme", parser);
		if (hAnsiTheme != null) {
			sink.setHAnsiTheme(hAnsiTheme);
		} else if (hAnsi != null) {
			sink.setHAnsi(hAnsi);
		}

		final String eastAsia = getAttribute(attributes, "eastAsia", parser);
		final String eastAsiaTheme = getAttribute(attributes, "eastAsiaTheme", parser);
		if (eastAsiaTheme != null) {
			sink.setEastAsiaTheme(eastAsiaTheme);
		} else if (eastAsia != null) {
			sink.setEastAsia(eastAsia);
		}

		final String cs = getAttribute(attributes, "cs", parser);
		// The complex-script theme is looked up under the name cstheme, exactly as written here.
		final String csTheme = getAttribute(attributes, "cstheme", parser);
		if (csTheme != null) {
			sink.setCsTheme(csTheme);
		} else if (cs != null) {
			sink.setCs(cs);
		}
	}
}
