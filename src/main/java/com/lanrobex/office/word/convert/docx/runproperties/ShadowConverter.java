/*
 * Handles the shadow child of rPr on key 115, which outline, emboss and imprint share, combining
 * with a prior outline instead of always overwriting.
 */
package com.lanrobex.office.word.convert.docx.runproperties;

import com.lanrobex.office.OOXML.attributes.BooleanAttribute;
import com.lanrobex.office.word.convert.docx.valuehandlers.BuilderListener;
import com.lanrobex.office.word.convert.docx.valuehandlers.WeakHolder;
import com.lanrobex.office.word.docmodel.properties.IntProperty;

final class ShadowConverter extends WeakHolder implements BuilderListener {
	public ShadowConverter(RunPropertiesConverter target) {
		super(target);
	}

    @Override
	public final void acceptBuilder(BooleanAttribute a) {
        IntProperty property = (IntProperty) (((RunPropertiesConverter) targetRef.get()).properties.getProperty(115));
        // If 4 is already there, true turns it into 5; otherwise true writes 1, e.g. after
        // emboss's 2 the result is 1. False never writes.
        if(property != null && property.getValue() == 4){
            if(((Boolean) a.getValue()).booleanValue()) {
                ((RunPropertiesConverter) targetRef.get()).properties.setProperty(115,IntProperty.valueOf(5));
            }
		}else {
            if(((Boolean) a.getValue()).booleanValue()) {
                ((RunPropertiesConverter) targetRef.get()).properties.setProperty(115,IntProperty.valueOf(1));
            }
        }
	}
}
