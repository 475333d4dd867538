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
		// Both branches store 1 under 114, so a false value still sets it. DstrikeHandler writes 2
		// to the same slot, and the later element wins.
		if (((Boolean) attribute.getValue()).booleanValue()) {
			IntProperty value = IntProperty.valueOf(1);
			((RunPropertiesParser) targetRef.get()).spanProperties.setProperty(114,
					value);
		} else {
			IntProperty value = IntProperty.valueOf(1);
			((RunPropertiesParser) targetRef.get()).spanProperties.setProperty(114,
					value);
		}
	}

}
