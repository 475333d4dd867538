/*
 * Receives each parsed border together with its resolved element name.
 */
package com.lanrobex.office.word.convert.docx.elements;

import com.lanrobex.office.word.docmodel.properties.BorderProperty;

public interface BorderListener {
	void addBorder(final String name, final BorderProperty border);
}
