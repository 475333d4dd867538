/*
 * Reads integer property 100 as a font index and builds a TypefaceSpan from the font name that the
 * document model returns for that index.
 */
package com.lanrobex.office.word.loader.spans;

import android.text.style.TypefaceSpan;

import com.lanrobex.office.word.docmodel.DocumentTree;
import com.lanrobex.office.word.docmodel.properties.IntProperty;

final class TypefaceSpanFactory extends PropertyIdSpanFactory {
	@Override
	protected final Object createSpan(Object value, DocumentTree docModel) {
		IntProperty fontIndex = (IntProperty)value;
		return new TypefaceSpan(docModel.getModel().getFontName(fontIndex.getValue()));
	}

	@Override
	protected final int getPropertyId() {
		return 100;
	}

	TypefaceSpanFactory() {
	}
}
