/*
 * Adds countElements, which takes a property set and returns an int, to ElementEditor.
 */
package com.lanrobex.office.word.docmodel;

import com.lanrobex.office.word.docmodel.properties.ElementProperties;

public interface ElementCounter extends ElementEditor {
	int countElements(ElementProperties rec);
}
