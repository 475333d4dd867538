/*
 * Turns a strikethrough span into the constant int value 1 stored under id 114; the span's own
 * data is not read.
 */
package com.lanrobex.office.word.span;

import com.lanrobex.office.word.docmodel.DocumentModel;
import com.lanrobex.office.word.docmodel.properties.IntProperty;
import com.lanrobex.office.word.docmodel.properties.Property;

final class StrikethroughConverter extends AbstractSpanConverter {

	@Override
	protected final Property createProperty(Object span, DocumentModel document) {
		return IntProperty.valueOf(1);
	}

	@Override
	protected final int getPropertyId() {
		return 114;
	}
}
