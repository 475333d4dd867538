package com.lanrobex.office.word.convert.docx.elements;

import com.lanrobex.office.OOXML.attributes.BooleanAttribute;
import com.lanrobex.office.word.convert.docx.valuehandlers.BuilderListener;
import com.lanrobex.office.word.convert.docx.valuehandlers.WeakHolder;
import com.lanrobex.office.word.docmodel.properties.IntProperty;

final class DstrikeHandler extends WeakHolder implements BuilderListener {
	public DstrikeHandler(RunPropertiesParser target) {
		super(target);
	}

	@Override
	public void acceptBuilder(BooleanAttribute attribute) {
		// A true value stores 2 under 114 and a false value stores 0. StrikeHandler writes 1
		// to the same slot, and the later element wins.
		if (((Boolean) attribute.getValue()).booleanValue()) {
			IntProperty value = IntProperty.valueOf(2);
			((RunPropertiesParser) targetRef.get()).spanProperties.setProperty(114,
					value);
		} else {
			IntProperty value = IntProperty.valueOf(0);
			((RunPropertiesParser) targetRef.get()).spanProperties.setProperty(114,
					value);
		}
	}

}
