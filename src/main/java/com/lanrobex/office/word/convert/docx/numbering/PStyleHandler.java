/*
 * Looks up a level's pStyle name in the reader context, reached through the target LevelElement,
 * and stores the style index it finds under 904. A result of -1 is not stored, so the level stays
 * unchanged.
 */
package com.lanrobex.office.word.convert.docx.numbering;

import com.lanrobex.office.OOXML.attributes.StringAttribute;
import com.lanrobex.office.word.convert.docx.DocxReaderContext;
import com.lanrobex.office.word.convert.docx.valuehandlers.ValueListener;
import com.lanrobex.office.word.convert.docx.valuehandlers.WeakHolder;
import com.lanrobex.office.word.docmodel.properties.IntProperty;

final class PStyleHandler extends WeakHolder implements ValueListener {

	public PStyleHandler(LevelElement target) {
		super(target);
	}

	@Override
	public void acceptValue(StringAttribute value) {
		final int styleId = ((DocxReaderContext) ((LevelElement) this.targetRef.get()).contextRef
				.get()).getStyleIndexByName(value.getValue());

		if (styleId != -1) {
			((LevelElement) this.targetRef.get()).levelProps.setProperty(
					904, IntProperty.valueOf(styleId));
		}
	}
}
