/*
 * Stores the integer of the position child of rPr, unchanged, under key 130 of the owning
 * RunPropertiesConverter's properties.
 */
package com.lanrobex.office.word.convert.docx.runproperties;

import com.lanrobex.office.OOXML.attributes.IntegerAttribute;
import com.lanrobex.office.word.convert.docx.valuehandlers.TextListener;
import com.lanrobex.office.word.convert.docx.valuehandlers.WeakHolder;
import com.lanrobex.office.word.docmodel.properties.IntProperty;

final class PositionConverter extends WeakHolder implements TextListener {

	public PositionConverter(RunPropertiesConverter target) {
		super(target);
	}

	/**
	 * The attribute value is cast to Integer before unboxing, so it must hold an Integer.
	 */
	@Override
	public final void acceptText(IntegerAttribute a) {
        ((RunPropertiesConverter) targetRef.get()).properties.setProperty(130, (IntProperty.valueOf(((Integer) a.getValue()).intValue())));
	}
}
