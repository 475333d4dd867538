/*
 * Supplies and receives the paragraph properties that ParagraphHandler fills.
 */
package com.lanrobex.office.OOXML.drawing.shape.textstyle;

import com.lanrobex.office.OOXML.drawing.StyleProvider;

public interface ParagraphTarget extends StyleProvider {
	ParagraphProperties2 createParagraph();
	void setParagraph(ParagraphProperties2 p);
	boolean isLevelEnabled();
}
