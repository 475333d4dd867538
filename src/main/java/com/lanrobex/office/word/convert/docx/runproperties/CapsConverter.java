/*
 * Writes the boolean of the caps child of rPr as a BooleanProperty under key 128 in the owning
 * RunPropertiesConverter's current properties.
 */
package com.lanrobex.office.word.convert.docx.runproperties;

import com.lanrobex.office.OOXML.attributes.BooleanAttribute;
import com.lanrobex.office.word.convert.docx.valuehandlers.BuilderListener;
import com.lanrobex.office.word.convert.docx.valuehandlers.WeakHolder;
import com.lanrobex.office.word.docmodel.properties.BooleanProperty;

final class CapsConverter extends WeakHolder implements BuilderListener {
	public CapsConverter(RunPropertiesConverter target) {
		super(target);
	}

	/**
	 * Depends on the target's onStart having already created properties, since the write goes
	 * straight into that object.
	 */
	@Override
	public final void acceptBuilder(BooleanAttribute a) {
        ((RunPropertiesConverter) targetRef.get()).properties.setProperty(128, BooleanProperty.valueOf(((Boolean)a.getValue()).booleanValue()));
	}
}
