/*
 * Writes the boolean of the smallCaps child of rPr as a BooleanProperty under key 127 of the
 * owning RunPropertiesConverter's current properties.
 */
package com.lanrobex.office.word.convert.docx.runproperties;

import com.lanrobex.office.OOXML.attributes.BooleanAttribute;
import com.lanrobex.office.word.convert.docx.valuehandlers.BuilderListener;
import com.lanrobex.office.word.convert.docx.valuehandlers.WeakHolder;
import com.lanrobex.office.word.docmodel.properties.BooleanProperty;

final class SmallCapsConverter extends WeakHolder implements BuilderListener {
    public SmallCapsConverter(RunPropertiesConverter target) {
        super(target);
    }

    /**
     * Unlike outline or emboss, a false value is also stored, replacing an earlier true.
     */
    @Override
	public final void acceptBuilder(BooleanAttribute a) {
        ((RunPropertiesConverter) targetRef.get()).properties.setProperty(127, BooleanProperty.valueOf(((Boolean)a.getValue()).booleanValue()));
	}
}
