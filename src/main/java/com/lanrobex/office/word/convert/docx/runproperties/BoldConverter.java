/*
 * Receives the parsed boolean of the b child of rPr and writes it as a BooleanProperty under key
 * 105 of the owning RunPropertiesConverter's current properties.
 */
package com.lanrobex.office.word.convert.docx.runproperties;

import com.lanrobex.office.OOXML.attributes.BooleanAttribute;
import com.lanrobex.office.word.convert.docx.valuehandlers.BuilderListener;
import com.lanrobex.office.word.convert.docx.valuehandlers.WeakHolder;
import com.lanrobex.office.word.docmodel.properties.BooleanProperty;

final class BoldConverter extends WeakHolder implements BuilderListener {
    public BoldConverter(RunPropertiesConverter target) {
        super(target);
    }

    /**
     * A false value is written too, so it replaces any earlier true under key 105.
     */
    @Override
	public final void acceptBuilder(BooleanAttribute attribute) {
        ((RunPropertiesConverter) targetRef.get()).properties.setProperty(105, BooleanProperty.valueOf(((Boolean)attribute.getValue()).booleanValue()));
	}
}
