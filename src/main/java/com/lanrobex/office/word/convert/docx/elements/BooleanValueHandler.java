/*
 * Sets property 325 of the owning SectionHandler's section properties from a titlePg attribute,
 * true when the attribute carries no value or its value is true.
 */
package com.lanrobex.office.word.convert.docx.elements;

import com.lanrobex.office.OOXML.attributes.BooleanAttribute;
import com.lanrobex.office.word.convert.docx.valuehandlers.BuilderListener;
import com.lanrobex.office.word.convert.docx.valuehandlers.WeakHolder;
import com.lanrobex.office.word.docmodel.properties.BooleanProperty;

/**
 * The "different first page" flag (titlePg) of SectionHandler. A flagged attribute (no value)
 * means on.
 */
final class BooleanValueHandler extends WeakHolder implements BuilderListener {
	public BooleanValueHandler(SectionHandler context) {
		super(context);
	}

	@Override
	public final void acceptBuilder(BooleanAttribute attribute) {
		// When the flag is not set, getValue() must return a Boolean, or the cast throws
		// ClassCastException; a null value would throw NullPointerException.
		boolean titlePage = attribute.getFlag() || ((Boolean) attribute.getValue()).booleanValue();
		((SectionHandler) this.targetRef.get()).sectionProperties.setProperty(325, BooleanProperty.valueOf(titlePage));
	}
}
