/*
 * Writes the boolean of the i child of rPr as a BooleanProperty under key 104 in the owning
 * RunPropertiesConverter's current properties.
 */
package com.lanrobex.office.word.convert.docx.runproperties;

import com.lanrobex.office.OOXML.attributes.BooleanAttribute;
import com.lanrobex.office.word.convert.docx.valuehandlers.BuilderListener;
import com.lanrobex.office.word.convert.docx.valuehandlers.WeakHolder;
import com.lanrobex.office.word.docmodel.properties.BooleanProperty;

final class ItalicConverter extends WeakHolder implements BuilderListener {
	public ItalicConverter(RunPropertiesConverter target) {
		super(target);
	}

    /**
     * Both true and false are written, so an explicit false replaces an earlier true under key
     * 104.
     */
    @Override
	public final void acceptBuilder(BooleanAttribute attribute) {
        ((RunPropertiesConverter) targetRef.get()).properties.setProperty(104, BooleanProperty.valueOf(((Boolean)attribute.getValue()).booleanValue()));
	}
}
