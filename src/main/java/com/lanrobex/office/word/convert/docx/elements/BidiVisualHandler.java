/*
 * Takes a parsed boolean attribute and stores it as a BooleanProperty, under a fixed table
 * property id, in the props of the TablePropsHandler kept by WeakHolder.
 */
package com.lanrobex.office.word.convert.docx.elements;

import com.lanrobex.office.OOXML.attributes.BooleanAttribute;
import com.lanrobex.office.word.convert.docx.valuehandlers.BuilderListener;
import com.lanrobex.office.word.convert.docx.valuehandlers.WeakHolder;
import com.lanrobex.office.word.docmodel.properties.BooleanProperty;

final class BidiVisualHandler extends WeakHolder implements BuilderListener {
	public BidiVisualHandler(TablePropsHandler target) {
		super(target);
	}

	@Override
	public final void acceptBuilder(BooleanAttribute attribute) {
		// The value is unboxed as a Boolean, so a null value throws NullPointerException before
		// anything is stored.
		boolean value = ((Boolean) attribute.getValue()).booleanValue();
		((TablePropsHandler) targetRef.get()).props.setProperty(
				1017, BooleanProperty.valueOf(value));
	}
}
