/*
 * Template for single-property converters: apply asks the subclass for an id and for a value built
 * from the span and the model, then stores that value in the shared props. Subclasses supply just
 * these two hooks.
 */
package com.lanrobex.office.word.span;

import com.lanrobex.office.word.docmodel.DocumentModel;
import com.lanrobex.office.word.docmodel.properties.HashMapElementProperties;
import com.lanrobex.office.word.docmodel.properties.Property;

/**
 * Base for converters that turn one span into a single span property.
 */
abstract class AbstractSpanConverter implements SpanPropertyApplier {

	protected abstract int getPropertyId();

	protected abstract Property createProperty(Object span, DocumentModel docModel);

	@Override
	public final void apply(Object span, HashMapElementProperties props,
			DocumentModel document) {
		props.setProperty(getPropertyId(), createProperty(span, document));
	}

}
