/*
 * Copies the boolean value of the rPr child caps into slot 128 of the parser's spanProperties as a
 * BooleanProperty.
 */
package com.lanrobex.office.word.convert.docx.elements;

import com.lanrobex.office.OOXML.attributes.BooleanAttribute;
import com.lanrobex.office.word.convert.docx.valuehandlers.BuilderListener;
import com.lanrobex.office.word.convert.docx.valuehandlers.WeakHolder;
import com.lanrobex.office.word.docmodel.properties.BooleanProperty;

final class CapsHandler extends WeakHolder implements BuilderListener {
	public CapsHandler(RunPropertiesParser target) {
		super(target);
	}

	/**
	 * Each call replaces the slot, so if caps repeats, the last value stays. onElementEnd has no
	 * revision default for slot 128.
	 */
	@Override
	public void acceptBuilder(BooleanAttribute attribute) {
		((RunPropertiesParser) targetRef.get()).spanProperties.setProperty(128,
				BooleanProperty.valueOf(((Boolean) attribute.getValue()).booleanValue()));
	}

}
