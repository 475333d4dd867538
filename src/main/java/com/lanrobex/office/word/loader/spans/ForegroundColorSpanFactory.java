/*
 * Wraps the color property found under id 108 in a ForegroundColorSpan, using the ColorProperty's
 * color value unchanged, while PropertyIdSpanFactory does the lookup and the tracking of changes
 * between runs.
 */
package com.lanrobex.office.word.loader.spans;

import android.text.style.ForegroundColorSpan;

import com.lanrobex.office.word.docmodel.DocumentTree;
import com.lanrobex.office.word.docmodel.properties.ColorProperty;

final class ForegroundColorSpanFactory extends PropertyIdSpanFactory {
	@Override
	protected final Object createSpan(Object value, DocumentTree docModel) {
		ColorProperty color = (ColorProperty)value;
		ForegroundColorSpan span = new ForegroundColorSpan(color.getColorValue());
		return span;
	}

	@Override
	protected final int getPropertyId() {
		return 108;
	}

	ForegroundColorSpanFactory() {
	}
}
