/*
 * Copies the boolean value of the rPr child smallCaps into slot 127 of the parser's spanProperties
 * as a BooleanProperty.
 */
package com.lanrobex.office.word.convert.docx.elements;

import com.lanrobex.office.OOXML.attributes.BooleanAttribute;
import com.lanrobex.office.word.convert.docx.valuehandlers.BuilderListener;
import com.lanrobex.office.word.convert.docx.valuehandlers.WeakHolder;
import com.lanrobex.office.word.docmodel.properties.BooleanProperty;

final class SmallCapsHandler extends WeakHolder implements BuilderListener {
	public SmallCapsHandler(RunPropertiesParser target) {
		super(target);
	}

	/**
	 * Each call replaces the slot, so if smallCaps repeats, the last value stays. onElementEnd has
	 * no revision default for slot 127.
	 */
	@Override
	public void acceptBuilder(BooleanAttribute attribute) {
		((RunPropertiesParser) targetRef.get()).spanProperties.setProperty(127,
				BooleanProperty.valueOf(((Boolean) attribute.getValue()).booleanValue()));
	}

}
