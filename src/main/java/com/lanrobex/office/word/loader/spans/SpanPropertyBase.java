/*
 * Tracks one character attribute across consecutive runs. reset seeds the value at index 0, update
 * closes the span of the old value whenever the computed value changes, and resolve closes the
 * last span at the end of the text, with each start passed back through an IntHolder.
 */
package com.lanrobex.office.word.loader.spans;

import com.lanrobex.office.util.IntHolder;
import com.lanrobex.office.word.docmodel.DocumentTree;
import com.lanrobex.office.word.docmodel.properties.NoteAwareProperties;
import com.lanrobex.office.word.docmodel.properties.ParagraphPropertiesResolver;

abstract class SpanPropertyBase implements SpanResolver {
	private Object cachedValue;
	private int charStart;

	protected abstract Object computeValue(NoteAwareProperties charProps);

	protected abstract Object createSpan(Object value, DocumentTree docModel);

	SpanPropertyBase() {
	}

	@Override
	public final Object resolve(DocumentTree docModel, IntHolder start) {
		start.value = this.charStart;
		return this.cachedValue == null?null:this.createSpan(this.cachedValue, docModel);
	}

	// When the value changes at charIndex, the span of the previous value is closed and returned.
	@Override
	public final Object update(ParagraphPropertiesResolver properties, NoteAwareProperties charProps, int charIndex, IntHolder start) {
		Object span = null;
		Object value = this.computeValue(charProps);
		// A change is decided by identity or equals, so two nulls or two equal values keep the
		// current span open; a change from null writes start but returns no span.
		if(value != this.cachedValue && (value == null || this.cachedValue == null || !value.equals(this.cachedValue))) {
			start.value = this.charStart;
			this.charStart = charIndex;
			if(this.cachedValue != null) {
				span = this.createSpan(this.cachedValue, properties.getSequence());
			}

			this.cachedValue = value;
		}

		return span;
	}

	@Override
	public final void reset(NoteAwareProperties charProps) {
		this.charStart = 0;
		this.cachedValue = this.computeValue(charProps);
	}
}
