/*
 * Copies a foreground-color span's color into a ColorProperty under id 108, the id that
 * applyRunProperties and getTextColor later read as the run's text color.
 */
package com.lanrobex.office.word.span;

import android.text.style.ForegroundColorSpan;

import com.lanrobex.office.word.docmodel.DocumentModel;
import com.lanrobex.office.word.docmodel.properties.ColorProperty;
import com.lanrobex.office.word.docmodel.properties.Property;

final class ForegroundColorConverter extends AbstractSpanConverter {

	@Override
	protected final Property createProperty(Object span, DocumentModel document) {
		return new ColorProperty(((ForegroundColorSpan) span)
				.getForegroundColor());
	}

	@Override
	protected final int getPropertyId() {
		return 108;
	}
}
