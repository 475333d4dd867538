/*
 * Turns the parsed color child of rPr into a color under key 108 of the owning converter's
 * properties, separate from key 110 used by RunPropertiesConverter.setColor.
 */
package com.lanrobex.office.word.convert.docx.runproperties;

import com.lanrobex.office.OOXML.attributes.ColorAttribute;
import com.lanrobex.office.word.convert.docx.elements.ColorListener;
import com.lanrobex.office.word.convert.docx.valuehandlers.WeakHolder;
import com.lanrobex.office.word.docmodel.properties.ColorProperty;

final class ColorConverter extends WeakHolder implements ColorListener {
    public ColorConverter(RunPropertiesConverter target) {
        super(target);
    }

    @Override
    public final void setColor(ColorAttribute v) {
		// A set flag stores ColorProperty.AUTO and ignores any color carried by the attribute.
		if(v.getFlag())
			((RunPropertiesConverter) targetRef.get()).properties.setProperty(108,(ColorProperty.AUTO));
		else
			((RunPropertiesConverter) targetRef.get()).properties.setProperty(108,(v.getColor()));
    }
}
