/*
 * Receives the font names and theme names that RFontsElement reads, one setter per rFonts
 * attribute.
 */
package com.lanrobex.office.word.convert.docx.elements;

/**
 * A sink for fonts.
 */
public abstract interface FontSink {

	public abstract void setAsciiTheme(String asciiTheme);

	public abstract void setCs(String cs);

	public abstract void setCsTheme(String csTheme);

	public abstract void setEastAsia(String eastAsia);

	public abstract void setEastAsiaTheme(String eastAsiaTheme);

	public abstract void setAscii(String ascii);

	public abstract void setHAnsi(String hAnsi);

	public abstract void setHAnsiTheme(String hAnsiTheme);
}
