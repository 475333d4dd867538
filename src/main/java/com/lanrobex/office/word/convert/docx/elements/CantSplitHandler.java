/*
 * Takes a parsed boolean attribute and stores it as a BooleanProperty, under a fixed row property
 * id, in the props of the RowPropsHandler kept by WeakHolder.
 */
package com.lanrobex.office.word.convert.docx.elements;

import com.lanrobex.office.OOXML.attributes.BooleanAttribute;
import com.lanrobex.office.word.convert.docx.valuehandlers.BuilderListener;
import com.lanrobex.office.word.convert.docx.valuehandlers.WeakHolder;
import com.lanrobex.office.word.docmodel.properties.BooleanProperty;

final class CantSplitHandler extends WeakHolder implements BuilderListener {
	public CantSplitHandler(RowPropsHandler document) {
		super(document);
	}

	@Override
	public final void acceptBuilder(BooleanAttribute attribute) {
		// Unboxing the attribute value means a null value throws before the row props are touched.
		boolean value = ((Boolean) attribute.getValue()).booleanValue();
		((RowPropsHandler) this.targetRef.get()).props.setProperty(
				1100, BooleanProperty
						.valueOf(value));
	}
}
