/*
 * Picks one background color for a run and builds a BackgroundColorSpan from it. A highlight with
 * a non-zero index wins; otherwise color property 109 is used, and when that property is automatic
 * the color is derived from text color 108.
 */
package com.lanrobex.office.word.loader.spans;

import android.text.style.BackgroundColorSpan;

import com.lanrobex.office.word.docmodel.DocumentTree;
import com.lanrobex.office.word.docmodel.properties.ColorProperty;
import com.lanrobex.office.word.docmodel.properties.HighlightProperty;
import com.lanrobex.office.word.docmodel.properties.NoteAwareProperties;

final class HighlightSpanFactory extends SpanPropertyBase {
	@Override
	protected final Object computeValue(NoteAwareProperties charProps) {
		HighlightProperty highlight = (HighlightProperty)charProps.lookupProperty(119);
		Integer color;
		if(highlight != null && highlight.getIndex() != 0) {
			color = highlight.getColor();
		} else {
			ColorProperty background = (ColorProperty)charProps.lookupProperty(109);
			if(background != null) {
				if(!background.isAutoColor()) {
					color = Integer.valueOf(background.getColorValue());
				} else {
					// automatic background: inverse of the text color
					ColorProperty foreground = (ColorProperty)charProps.lookupProperty(108);
					// The low 24 bits are inverted and alpha is forced opaque: a text color of
					// 0xFF336699 gives 0xFFCC9966, and black gives white; with no text color
					// property the value is null and no span is made.
					color = foreground == null?null:Integer.valueOf(~(foreground.getColorValue() & 16777215) | -16777216);
				}
			} else {
				color = null;
			}

		}

		return color;
	}

	@Override
	protected final Object createSpan(Object value, DocumentTree docModel) {
		Integer color = (Integer)value;
		BackgroundColorSpan span = new BackgroundColorSpan(color.intValue());
		return span;
	}
}
