/*
 * Resolves a numStyleLink style name to a style index, using the reader context reached through
 * the target AbstractNumElement, and stores the index under 803 in that element's list properties.
 */
package com.lanrobex.office.word.convert.docx.numbering;

import com.lanrobex.office.OOXML.attributes.StringAttribute;
import com.lanrobex.office.word.convert.docx.DocxReaderContext;
import com.lanrobex.office.word.convert.docx.valuehandlers.ValueListener;
import com.lanrobex.office.word.convert.docx.valuehandlers.WeakHolder;
import com.lanrobex.office.word.docmodel.properties.IntProperty;

final class NumStyleLinkHandler extends WeakHolder implements ValueListener {

	public NumStyleLinkHandler(AbstractNumElement target) {
		super(target);
	}

	@Override
	public void acceptValue(StringAttribute value) {
		final int styleId = ((DocxReaderContext) ((AbstractNumElement) this.targetRef.get()).contextRef
				.get()).getStyleIndexByName(value.getValue());

		// A result of -1 is not stored, so the property stays unset.
		if (styleId != -1) {
			((AbstractNumElement) this.targetRef.get()).listProps.setProperty(
					803,
					IntProperty.valueOf(styleId));
		}
	}
}
