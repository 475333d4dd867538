/*
 * Writes 4 into slot 115 when the outline element is true. ShadowHandler checks for this value and
 * stores the combined 5 instead.
 */
package com.lanrobex.office.word.convert.docx.elements;

import com.lanrobex.office.OOXML.attributes.BooleanAttribute;
import com.lanrobex.office.word.convert.docx.valuehandlers.BuilderListener;
import com.lanrobex.office.word.convert.docx.valuehandlers.WeakHolder;
import com.lanrobex.office.word.docmodel.properties.IntProperty;

final class OutlineHandler extends WeakHolder implements BuilderListener {
	public OutlineHandler(RunPropertiesParser target) {
		super(target);
	}

	/**
	 * The effects combine only when shadow comes after outline. An outline after a shadow
	 * overwrites the shadow's 1 with 4.
	 */
	@Override
	public void acceptBuilder(BooleanAttribute attribute) {
		// A false value leaves 115 unchanged
		if (((Boolean) attribute.getValue()).booleanValue()) {
			((RunPropertiesParser) targetRef.get()).spanProperties.setProperty(115,
					IntProperty.valueOf(4));
		}

	}

}
