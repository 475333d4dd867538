/*
 * Turns integer property 106 into an UnderlineSpan. A value of 0 gives no span, but a change to it
 * from a non-zero value still closes the open span.
 */
package com.lanrobex.office.word.loader.spans;

import android.text.style.UnderlineSpan;

import com.lanrobex.office.word.docmodel.DocumentTree;
import com.lanrobex.office.word.docmodel.properties.IntProperty;

final class UnderlineSpanFactory extends PropertyIdSpanFactory {
	@Override
	protected final Object createSpan(Object value, DocumentTree docModel) {
		return ((IntProperty)value).getValue() == 0?null:new UnderlineSpan();
	}

	@Override
	protected final int getPropertyId() {
		return 106;
	}

	UnderlineSpanFactory() {
	}
}
