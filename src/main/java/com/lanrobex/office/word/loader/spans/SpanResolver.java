/*
 * The contract SpannedTextBuilder drives: reset before the first run, update at each later run
 * start, and resolve once after the last run, each returning a span's start through the IntHolder.
 */
package com.lanrobex.office.word.loader.spans;

import com.lanrobex.office.util.IntHolder;
import com.lanrobex.office.word.docmodel.DocumentTree;
import com.lanrobex.office.word.docmodel.properties.NoteAwareProperties;
import com.lanrobex.office.word.docmodel.properties.ParagraphPropertiesResolver;

interface SpanResolver {
	Object update(ParagraphPropertiesResolver properties, NoteAwareProperties charProps, int charIndex, IntHolder start);

	Object resolve(DocumentTree docModel, IntHolder start);

	void reset(NoteAwareProperties charProps);
}
