package com.lanrobex.office.word.convert.docx.elements;

import com.lanrobex.office.OOXML.attributes.BooleanAttribute;
import com.lanrobex.office.word.convert.docx.valuehandlers.BuilderListener;
import com.lanrobex.office.word.convert.docx.valuehandlers.WeakHolder;
import com.lanrobex.office.word.docmodel.properties.IntProperty;

/**
 * Shares slot 115 with imprint (3), outline (4) and shadow. Whichever of these elements comes last
 * in the rPr with a true value decides the value.
 */
final class EmbossHandler extends WeakHolder implements BuilderListener {
	public EmbossHandler(RunPropertiesParser target) {
		super(target);
	}

	@Override
	public void acceptBuilder(BooleanAttribute attribute) {
		// A false value leaves 115 unchanged
		if (((Boolean) attribute.getValue()).booleanValue()) {
			((RunPropertiesParser) targetRef.get()).spanProperties.setProperty(115,
					IntProperty.valueOf(2));
		}
	}

}
