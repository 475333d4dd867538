/*
 * Turns a titlePg element into boolean section property 325 on the SectionPropertiesHandler it
 * holds weakly.
 */
package com.lanrobex.office.word.convert.docx.runproperties;

import com.lanrobex.office.OOXML.attributes.BooleanAttribute;
import com.lanrobex.office.word.convert.docx.valuehandlers.BuilderListener;
import com.lanrobex.office.word.convert.docx.valuehandlers.WeakHolder;
import com.lanrobex.office.word.docmodel.properties.BooleanProperty;

final class TitlePageHandler extends WeakHolder implements BuilderListener {
	public TitlePageHandler(SectionPropertiesHandler context) {
		super(context);
	}

	@Override
	public final void acceptBuilder(BooleanAttribute attribute) {
		boolean titlePage;
		// When the attribute's flag is set, the result is true without reading the value.
		// Otherwise the boxed value is unboxed, so it must not be null.
		if (attribute.getFlag()) {
			titlePage = true;
		} else {
			titlePage = Boolean.valueOf(((Boolean) attribute.getValue()).booleanValue()).booleanValue();
		}
		((SectionPropertiesHandler) this.targetRef.get()).sectionProperties.setProperty(325, BooleanProperty.valueOf(titlePage));
	}
}
