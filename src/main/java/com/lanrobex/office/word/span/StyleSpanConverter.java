/*
 * Maps a style span's typeface flags to boolean properties: the bold bit sets id 105 and the
 * italic bit sets id 104, so bold-italic sets both. It only ever writes TRUE and never clears a
 * flag.
 */
package com.lanrobex.office.word.span;

import android.graphics.Typeface;
import android.text.style.StyleSpan;

import com.lanrobex.office.word.docmodel.DocumentModel;
import com.lanrobex.office.word.docmodel.properties.BooleanProperty;
import com.lanrobex.office.word.docmodel.properties.HashMapElementProperties;

final class StyleSpanConverter implements SpanPropertyApplier {

	@Override
	public final void apply(Object span, HashMapElementProperties props,
			DocumentModel document) {
		int style = ((StyleSpan) span).getStyle();
		if ((style & Typeface.BOLD) != 0) {
			props.setProperty(105, BooleanProperty.TRUE);
		}
		if ((style & Typeface.ITALIC) != 0) {
			props.setProperty(104, BooleanProperty.TRUE);
		}
	}
}
