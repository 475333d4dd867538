/*
 * Copies a background-color span's color into a ColorProperty stored under id 109 of the run
 * properties that SpanPropertyConverter is collecting.
 */
package com.lanrobex.office.word.span;

import android.text.style.BackgroundColorSpan;

import com.lanrobex.office.word.docmodel.DocumentModel;
import com.lanrobex.office.word.docmodel.properties.ColorProperty;
import com.lanrobex.office.word.docmodel.properties.Property;

final class BackgroundColorConverter extends AbstractSpanConverter {

	@Override
	protected final Property createProperty(Object span, DocumentModel document) {
		return new ColorProperty(((BackgroundColorSpan) span)
				.getBackgroundColor());
	}

	@Override
	protected final int getPropertyId() {
		return 109;
	}
}
