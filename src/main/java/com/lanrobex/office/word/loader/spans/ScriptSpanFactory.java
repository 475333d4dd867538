/*
 * Turns integer property 112 into a SuperscriptSpan for value 1 or a SubscriptSpan for value 2.
 */
package com.lanrobex.office.word.loader.spans;

import android.text.style.MetricAffectingSpan;
import android.text.style.SubscriptSpan;
import android.text.style.SuperscriptSpan;

import com.lanrobex.office.word.docmodel.DocumentTree;
import com.lanrobex.office.word.docmodel.properties.IntProperty;

final class ScriptSpanFactory extends PropertyIdSpanFactory {
	@Override
	protected final Object createSpan(Object value, DocumentTree docModel) {
		// Any other value leaves span null, so no span is set for that stretch, although the value
		// still counts as a change that closes the previous span.
		MetricAffectingSpan span = null;
		switch(((IntProperty)value).getValue()) {
		case 1:
			span = new SuperscriptSpan();
			break;
		case 2:
			span = new SubscriptSpan();
		}

		return span;
	}

	@Override
	protected final int getPropertyId() {
		return 112;
	}

	ScriptSpanFactory() {
	}
}
