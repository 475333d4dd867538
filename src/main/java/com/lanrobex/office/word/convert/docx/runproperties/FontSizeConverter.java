/*
 * Stores the integer of the sz child of rPr under key 107 of the owning RunPropertiesConverter's
 * properties, with no scaling.
 */
package com.lanrobex.office.word.convert.docx.runproperties;

import com.lanrobex.office.OOXML.attributes.IntegerAttribute;
import com.lanrobex.office.word.convert.docx.valuehandlers.TextListener;
import com.lanrobex.office.word.convert.docx.valuehandlers.WeakHolder;
import com.lanrobex.office.word.docmodel.properties.IntProperty;

final class FontSizeConverter extends WeakHolder implements TextListener {
    public FontSizeConverter(RunPropertiesConverter targetRef) {
        super(targetRef);
    }

    /**
     * The number passes through unchanged, e.g. a parsed 24 is stored as 24; the attribute value
     * must be an Integer because it is cast before unboxing.
     */
    @Override
    public final void acceptText(IntegerAttribute ia) {
        ((RunPropertiesConverter) targetRef.get()).properties.setProperty(107, (IntProperty.valueOf(((Integer) ia.getValue()).intValue())));
    }
}
