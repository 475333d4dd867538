package com.lanrobex.office.word.convert.docx.elements;

import com.lanrobex.office.OOXML.attributes.BooleanAttribute;
import com.lanrobex.office.word.convert.docx.valuehandlers.BuilderListener;
import com.lanrobex.office.word.convert.docx.valuehandlers.WeakHolder;
import com.lanrobex.office.word.docmodel.properties.IntProperty;

final class StrikeHandler extends WeakHolder implements BuilderListener {
	public StrikeHandler(RunPropertiesParser target) {
		super(target);
	}

	@Override
	public void acceptBuilder(BooleanAttribute attribute) {
		// A true value stores 1 under 114 and a false value stores 0. DstrikeHandler writes 2
		// to the same slot, and the later element wins.
		if (((Boolean) attribute.getValue()).booleanValue()) {
			IntProperty value = IntProperty.valueOf(1);
			((RunPropertiesParser) targetRef.get()).spanProperties.setProperty(114,
					value);
		} else {
			IntProperty value = IntProperty.valueOf(0);
			((RunPropertiesParser) targetRef.get()).spanProperties.setProperty(114,
					value);
		}
	}

}
