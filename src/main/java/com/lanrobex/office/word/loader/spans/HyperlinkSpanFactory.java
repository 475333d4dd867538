/*
 * Produces URLSpans for runs whose resolver reports a hyperlink field code, parsing each code with
 * a FieldCodeParser kept by the factory.
 */
package com.lanrobex.office.word.loader.spans;

import android.text.style.URLSpan;

import com.lanrobex.office.word.util.FieldCodeParser;
import com.lanrobex.office.word.docmodel.DocumentTree;
import com.lanrobex.office.word.docmodel.properties.NoteAwareProperties;
import com.lanrobex.office.word.docmodel.properties.RunPropertyResolver;

final class HyperlinkSpanFactory extends SpanPropertyBase {
	private FieldCodeParser linkSource = new FieldCodeParser();

	@Override
	protected final Object computeValue(NoteAwareProperties charProps) {
		// Runs inside a HYPERLINK field carry its code; other runs and list labels carry none.
		return charProps instanceof RunPropertyResolver ? ((RunPropertyResolver) charProps).getHyperlinkCode() : null;
	}

	@Override
	protected final Object createSpan(Object value, DocumentTree docModel) {
		// The parser is reused, so each parse replaces the last reference; a code that yields no
		// reference throws AssertionError and ends the whole build.
		this.linkSource.parse((String) value);
		String reference = this.linkSource.getReference();
		if(reference == null) {
			throw new AssertionError();
		} else {
			URLSpan span = new URLSpan(reference);
			return span;
		}
	}

	HyperlinkSpanFactory() {
	}
}
