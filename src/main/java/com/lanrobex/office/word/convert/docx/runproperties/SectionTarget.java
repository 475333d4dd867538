package com.lanrobex.office.word.convert.docx.runproperties;

import com.lanrobex.office.word.docmodel.properties.SectionProperties;

/**
 * Receives the properties collected from "<w:sectPr> ... </w:sectPr>"
 */
public interface SectionTarget {
	/**
	 * Receives a new SectionProperties for each sectPr, holding only the keys that were read.
	 */
	void applySectionProperties(SectionProperties properties);
}
