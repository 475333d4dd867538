/*
 * Stores any width it receives under the table cell spacing id in the props of the TablePropsBase
 * kept by WeakHolder.
 */
package com.lanrobex.office.word.convert.docx.elements;

import com.lanrobex.office.word.convert.docx.valuehandlers.WeakHolder;
import com.lanrobex.office.word.docmodel.properties.WidthProperty;

final class CellSpacingHandler extends WeakHolder implements WidthListener {
	public CellSpacingHandler(TablePropsBase target) {
		super(target);
	}

	/**
	 * The type argument is ignored, so every width reported here lands under the same id.
	 */
	@Override
	public final void applyWidth(WidthProperty width, String type) {
		((TablePropsBase) targetRef.get()).props.setProperty(
				1001, width);
	}
}
