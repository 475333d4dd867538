/*
 * Writes a shadow effect into slot 115, which outline, emboss and imprint share, and combines it
 * with an outline already stored there.
 */
package com.lanrobex.office.word.convert.docx.elements;

import com.lanrobex.office.OOXML.attributes.BooleanAttribute;
import com.lanrobex.office.word.convert.docx.valuehandlers.BuilderListener;
import com.lanrobex.office.word.convert.docx.valuehandlers.WeakHolder;
import com.lanrobex.office.word.docmodel.properties.IntProperty;

final class ShadowHandler extends WeakHolder implements BuilderListener {
	public ShadowHandler(RunPropertiesParser target) {
		super(target);
	}

	@Override
	public void acceptBuilder(BooleanAttribute attribute) {
		// Reads 115 before writing. Outline then shadow gives 5. A shadow alone, or after emboss
		// (2) or imprint (3), gives 1. A false value writes nothing in either branch.
		IntProperty i = (IntProperty) ((RunPropertiesParser) targetRef.get()).spanProperties
				.getProperty(115);
		// A shadow on an outlined run combines both effects
		if (i != null && i.getValue() == 4) {
			if (((Boolean) attribute.getValue()).booleanValue()) {
				((RunPropertiesParser) targetRef.get()).spanProperties.setProperty(115,
						IntProperty.valueOf(5));
			}
		} else {
			if (((Boolean) attribute.getValue()).booleanValue()) {
				((RunPropertiesParser) targetRef.get()).spanProperties.setProperty(115,
						IntProperty.valueOf(1));
			}
		}
	}

}
