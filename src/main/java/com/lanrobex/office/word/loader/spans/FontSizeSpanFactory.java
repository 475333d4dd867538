/*
 * Maps integer property 107 to an AbsoluteSizeSpan sized in pixels, while PropertyIdSpanFactory
 * does the lookup and the change tracking.
 */
package com.lanrobex.office.word.loader.spans;

import android.text.style.AbsoluteSizeSpan;
import android.util.DisplayMetrics;

import com.lanrobex.office.util.UnitConverter;
import com.lanrobex.office.word.docmodel.DocumentTree;
import com.lanrobex.office.word.docmodel.properties.IntProperty;

final class FontSizeSpanFactory extends PropertyIdSpanFactory {
	@Override
	protected final Object createSpan(Object value, DocumentTree docModel) {
		IntProperty fontSize = (IntProperty)value;
		DisplayMetrics metrics = UnitConverter.getDisplayMetrics();
		float size = (float)fontSize.getValue();
		// Scales by display density and truncates the result, so a value of 12 at density 2.0
		// gives 24 pixels and at density 1.5 gives 18.
		int pixels = (int)(metrics.density * size);
		AbsoluteSizeSpan span = new AbsoluteSizeSpan(pixels);
		return span;
	}

	@Override
	protected final int getPropertyId() {
		return 107;
	}

	FontSizeSpanFactory() {
	}
}
