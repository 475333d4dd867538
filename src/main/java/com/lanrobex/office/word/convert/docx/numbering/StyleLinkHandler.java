/*
 * Resolves an abstract numbering's styleLink name to a style index through the reader context of
 * the target AbstractNumElement, and stores it under 802 in that element's list properties.
 */
package com.lanrobex.office.word.convert.docx.numbering;

import com.lanrobex.office.OOXML.attributes.StringAttribute;
import com.lanrobex.office.word.convert.docx.DocxReaderContext;
import com.lanrobex.office.word.convert.docx.valuehandlers.ValueListener;
import com.lanrobex.office.word.convert.docx.valuehandlers.WeakHolder;
import com.lanrobex.office.word.docmodel.properties.IntProperty;

final class StyleLinkHandler extends WeakHolder implements ValueListener {

	public StyleLinkHandler(AbstractNumElement target) {
		super(target);
	}

	@Override
	public void acceptValue(StringAttribute value) {
		final int styleId = ((DocxReaderContext) ((AbstractNumElement) this.targetRef.get()).contextRef
				.get()).getStyleIndexByName(value.getValue());

		// An index of -1 is skipped, so no 802 entry is written.
		if (styleId != -1) {
			((AbstractNumElement) this.targetRef.get()).listProps.setProperty(
					802, IntProperty.valueOf(styleId));
		}
	}
}
