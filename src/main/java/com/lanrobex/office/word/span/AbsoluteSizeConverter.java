/*
 * Converts an absolute-size span into an int property under id 107, which applyRunProperties later
 * reads as the font size. It divides the span size by the display density and truncates, so a size
 * of 24 at density 1.5 stores 16.
 */
package com.lanrobex.office.word.span;

import android.text.style.AbsoluteSizeSpan;

import com.lanrobex.office.util.UnitConverter;
import com.lanrobex.office.word.docmodel.DocumentModel;
import com.lanrobex.office.word.docmodel.properties.IntProperty;
import com.lanrobex.office.word.docmodel.properties.Property;

final class AbsoluteSizeConverter extends AbstractSpanConverter {

	@Override
	protected final Property createProperty(Object span, DocumentModel document) {
		float sizeDip = ((AbsoluteSizeSpan) span).getSize()
				/ UnitConverter.getDisplayMetrics().density;
		return IntProperty.valueOf((int) sizeDip);
	}

	@Override
	protected final int getPropertyId() {
		return 107;
	}
}
