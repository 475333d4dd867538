/*
 * Writes the boolean of the rtl child of rPr as a BooleanProperty under key 123 of the owning
 * RunPropertiesConverter's current properties.
 */
package com.lanrobex.office.word.convert.docx.runproperties;

import com.lanrobex.office.OOXML.attributes.BooleanAttribute;
import com.lanrobex.office.word.convert.docx.valuehandlers.BuilderListener;
import com.lanrobex.office.word.convert.docx.valuehandlers.WeakHolder;
import com.lanrobex.office.word.docmodel.properties.BooleanProperty;

final class RtlConverter extends WeakHolder implements BuilderListener {
    public RtlConverter(RunPropertiesConverter target) {
        super(target);
    }

    /**
     * False is written as well as true, replacing any earlier value under key 123.
     */
    @Override
    public final void acceptBuilder(BooleanAttribute a) {
        ((RunPropertiesConverter) targetRef.get()).properties.setProperty(123, BooleanProperty.valueOf(((Boolean)a.getValue()).booleanValue()));
    }
}
