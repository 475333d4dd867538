/*
 * Turns a subscript span into value 2 under id 112, the same id that SuperscriptConverter writes
 * with 1; applyRunProperties passes this value to setScriptLevel.
 */
package com.lanrobex.office.word.span;

import com.lanrobex.office.word.docmodel.DocumentModel;
import com.lanrobex.office.word.docmodel.properties.IntProperty;
import com.lanrobex.office.word.docmodel.properties.Property;

final class SubscriptConverter extends AbstractSpanConverter {

	@Override
	protected final Property createProperty(Object span, DocumentModel document) {
		return IntProperty.valueOf(2);
	}

	@Override
	protected final int getPropertyId() {
		return 112;
	}
}
