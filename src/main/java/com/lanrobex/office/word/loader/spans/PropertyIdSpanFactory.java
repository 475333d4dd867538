/*
 * Base for factories whose tracked value is just the property stored under one id; each subclass
 * supplies the id and builds the span.
 */
package com.lanrobex.office.word.loader.spans;

import com.lanrobex.office.word.docmodel.properties.NoteAwareProperties;

abstract class PropertyIdSpanFactory extends SpanPropertyBase {
	protected abstract int getPropertyId();

	@Override
	protected final Object computeValue(NoteAwareProperties charProps) {
		return charProps.lookupProperty(this.getPropertyId());
	}

	PropertyIdSpanFactory() {
	}
}
