package com.lanrobex.office.word.convert.docx.runproperties;

import com.lanrobex.office.word.docmodel.properties.ParagraphProperties;

/**
 * Receives the properties collected from "<w:pPr> ... </w:pPr>"
 */
public interface ParagraphTarget {
	void applyParagraphProperties(ParagraphProperties properties);
}
