/*
 * Listener that writes a parsed run color into the spanProperties of a RunPropertiesParser under
 * property key 108.
 */
package com.lanrobex.office.word.convert.docx.elements;

import com.lanrobex.office.OOXML.attributes.ColorAttribute;
import com.lanrobex.office.word.convert.docx.valuehandlers.WeakHolder;
import com.lanrobex.office.word.docmodel.properties.ColorProperty;

/**
 * The target is held through WeakHolder's targetRef and cast to RunPropertiesParser on every call,
 * so the constructor's parameter type is what keeps that cast valid.
 */
final class RunColorHandler extends WeakHolder implements ColorListener {
	public RunColorHandler(RunPropertiesParser target) {
		super(target);
	}

	@Override
	public void setColor(ColorAttribute attribute) {
		// When the attribute's flag is set, ColorProperty.AUTO is stored instead of the parsed
		// color. Both cases go under 108.
		if (!attribute.getFlag()) {
			((RunPropertiesParser) targetRef.get()).spanProperties.setProperty(108,
					attribute.getColor());
		} else
			((RunPropertiesParser) targetRef.get()).spanProperties.setProperty(108,
					ColorProperty.AUTO);
	}

}
