/*
 * Contract for writing one span's formatting into the shared run properties, with the document
 * model available for lookups.
 */
package com.lanrobex.office.word.span;

import com.lanrobex.office.word.docmodel.DocumentModel;
import com.lanrobex.office.word.docmodel.properties.HashMapElementProperties;

interface SpanPropertyApplier {

	public void apply(Object span, HashMapElementProperties props,
			DocumentModel document);
}
