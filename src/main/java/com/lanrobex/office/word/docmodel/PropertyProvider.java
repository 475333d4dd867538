/*
 * Indexed table whose entries each have a RangeEditor and a property set; countEntries gives its
 * size.
 */
package com.lanrobex.office.word.docmodel;

import com.lanrobex.office.word.docmodel.properties.ElementProperties;

public interface PropertyProvider {
	int countEntries();

	RangeEditor getRangeAt(int index);

	ElementProperties getPropertiesAt(int index);
}
