/*
 * Turns the boolean character properties 105 and 104 into one StyleSpan style, so that a stretch
 * of equal style gets a single span instead of separate bold and italic spans.
 */
package com.lanrobex.office.word.loader.spans;

import android.text.style.StyleSpan;

import com.lanrobex.office.word.docmodel.DocumentTree;
import com.lanrobex.office.word.docmodel.properties.BooleanProperty;
import com.lanrobex.office.word.docmodel.properties.NoteAwareProperties;

final class BoldItalicSpanFactory extends SpanPropertyBase {
	@Override
	protected final Object computeValue(NoteAwareProperties charProps) {
		BooleanProperty boldProperty = (BooleanProperty)charProps.lookupProperty(105);
		BooleanProperty italicProperty = (BooleanProperty)charProps.lookupProperty(104);
		// A missing property counts as false, so a run that is neither bold nor italic gives null,
		// and SpanPropertyBase then opens no span for it.
		boolean bold = boldProperty != null && boldProperty.getValue();
		boolean italic = italicProperty != null && italicProperty.getValue();

		// Typeface style: 1 bold, 2 italic, 3 bold italic
		return bold?(italic?Integer.valueOf(3):Integer.valueOf(1)):(italic?Integer.valueOf(2):null);
	}

	@Override
	protected final Object createSpan(Object value, DocumentTree docModel) {
		Integer style = (Integer)value;
		return new StyleSpan(style.intValue());
	}
}
