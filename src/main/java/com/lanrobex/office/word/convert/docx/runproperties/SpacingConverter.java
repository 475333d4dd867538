/*
 * Stores the integer of the spacing child of rPr unchanged under key 117 in the owning
 * RunPropertiesConverter's current properties.
 */
package com.lanrobex.office.word.convert.docx.runproperties;

import com.lanrobex.office.OOXML.attributes.IntegerAttribute;
import com.lanrobex.office.word.convert.docx.valuehandlers.TextListener;
import com.lanrobex.office.word.convert.docx.valuehandlers.WeakHolder;
import com.lanrobex.office.word.docmodel.properties.IntProperty;

final class SpacingConverter extends WeakHolder implements TextListener{

	public SpacingConverter(RunPropertiesConverter target) {
		super(target);
	}

	/**
	 * The attribute value must be an Integer, since it is cast before unboxing.
	 */
	@Override
	public final void acceptText(IntegerAttribute a) {
        ((RunPropertiesConverter) targetRef.get()).properties.setProperty(117,IntProperty.valueOf(((Integer) a.getValue()).intValue()));
	}
}
