/*
 * Callback through which FontHandler reports the two names it reads.
 */
package com.lanrobex.office.OOXML.drawing.shape.textstyle;

public interface FontListener {
	void setFontNames(String latinFont, String symbolFont);
}
