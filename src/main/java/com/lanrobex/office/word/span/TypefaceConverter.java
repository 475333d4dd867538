/*
 * Converts a typeface span into a font index. The family name goes under id 1700 of a new
 * FontProperties, and the document model maps that to an index. The index is stored under id 100,
 * which applyRunProperties turns back into a name with getFontName.
 */
package com.lanrobex.office.word.span;

import android.text.style.TypefaceSpan;

import com.lanrobex.office.word.docmodel.DocumentModel;
import com.lanrobex.office.word.docmodel.properties.FontProperties;
import com.lanrobex.office.word.docmodel.properties.IntProperty;
import com.lanrobex.office.word.docmodel.properties.Property;
import com.lanrobex.office.word.docmodel.properties.StringProperty;

final class TypefaceConverter extends AbstractSpanConverter {
	@Override
	protected final Property createProperty(Object span, DocumentModel docModel) {
		FontProperties font = new FontProperties();
		font.setProperty(1700, new StringProperty(
				((TypefaceSpan) span).getFamily()));
		return IntProperty.valueOf(docModel.getFontIndex(font));
	}

	@Override
	protected final int getPropertyId() {
		return 100;
	}

}
