/*
 * Writes 3 into slot 115 when the imprint element is true. Outline, shadow and emboss share this
 * slot, so the last true one among them decides.
 */
package com.lanrobex.office.word.convert.docx.elements;

import com.lanrobex.office.OOXML.attributes.BooleanAttribute;
import com.lanrobex.office.word.convert.docx.valuehandlers.BuilderListener;
import com.lanrobex.office.word.convert.docx.valuehandlers.WeakHolder;
import com.lanrobex.office.word.docmodel.properties.IntProperty;

final class ImprintHandler extends WeakHolder implements BuilderListener {
	public ImprintHandler(RunPropertiesParser target) {
		super(target);
	}

	/**
	 * Order matters here. An outline after imprint replaces the 3 with 4. A shadow after imprint
	 * stores 1, because ShadowHandler combines only with 4.
	 */
	@Override
	public void acceptBuilder(BooleanAttribute attribute) {
		// A false value leaves 115 unchanged
		if (((Boolean) attribute.getValue()).booleanValue()) {
			((RunPropertiesParser) targetRef.get()).spanProperties.setProperty(115,
					IntProperty.valueOf(3));
		}
	}

}
