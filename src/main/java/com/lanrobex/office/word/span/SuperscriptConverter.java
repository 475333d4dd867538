/*
 * Turns a superscript span into value 1 under id 112, the id shared with SubscriptConverter's
 * value 2, which applyRunProperties passes to setScriptLevel.
 */
package com.lanrobex.office.word.span;

import com.lanrobex.office.word.docmodel.DocumentModel;
import com.lanrobex.office.word.docmodel.properties.IntProperty;
import com.lanrobex.office.word.docmodel.properties.Property;

final class SuperscriptConverter extends AbstractSpanConverter {

	@Override
	protected final Property createProperty(Object span, DocumentModel document) {
		return IntProperty.valueOf(1);
	}

	@Override
	protected final int getPropertyId() {
		return 112;
	}
}
