/*
 * Stores the integer of the w child of rPr unchanged under key 129 in the owning
 * RunPropertiesConverter's current properties.
 */
package com.lanrobex.office.word.convert.docx.runproperties;

import com.lanrobex.office.OOXML.attributes.IntegerAttribute;
import com.lanrobex.office.word.convert.docx.valuehandlers.TextListener;
import com.lanrobex.office.word.convert.docx.valuehandlers.WeakHolder;
import com.lanrobex.office.word.docmodel.properties.IntProperty;

final class WidthConverter extends WeakHolder implements TextListener {

	public WidthConverter(RunPropertiesConverter target) {
		super(target);
	}

	/**
	 * Requires properties to exist, which the target's onStart ensures.
	 */
	@Override
	public final void acceptText(IntegerAttribute a) {
        ((RunPropertiesConverter) targetRef.get()).properties.setProperty(129, (IntProperty.valueOf(((Integer) a.getValue()).intValue())));
	}
}
