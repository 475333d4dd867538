package com.lanrobex.office.word.convert.docx.elements;

import com.lanrobex.office.word.docmodel.properties.SectionProperties;

/**
 * Receives the properties of a sectPr element when it ends.
 */
public interface SectionPropertiesListener {
	/**
	 * Called when the sectPr ends, with the properties read from its children.
	 */
	void setSectionProperties(SectionProperties properties);
}
