/*
 * Marks the outline child of rPr by writing 4 under key 115, the key that emboss, imprint and
 * shadow also write.
 */
package com.lanrobex.office.word.convert.docx.runproperties;

import com.lanrobex.office.OOXML.attributes.BooleanAttribute;
import com.lanrobex.office.word.convert.docx.valuehandlers.BuilderListener;
import com.lanrobex.office.word.convert.docx.valuehandlers.WeakHolder;
import com.lanrobex.office.word.docmodel.properties.IntProperty;

final class OutlineConverter extends WeakHolder implements BuilderListener {
	public OutlineConverter(RunPropertiesConverter target) {
		super(target);
	}

    @Override
	public final void acceptBuilder(BooleanAttribute a) {
        // a false value leaves key 115 untouched
        if (((Boolean) a.getValue()).booleanValue()) {
            // ShadowConverter looks for exactly this 4: shadow handled after outline turns it into
            // 5, while outline handled after shadow overwrites the 1 with 4.
            IntProperty val = IntProperty.valueOf(4);
            ((RunPropertiesConverter) targetRef.get()).properties.setProperty(115,val);
        }
	}
}
