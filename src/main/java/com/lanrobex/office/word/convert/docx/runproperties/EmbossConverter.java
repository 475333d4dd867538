package com.lanrobex.office.word.convert.docx.runproperties;

import com.lanrobex.office.OOXML.attributes.BooleanAttribute;
import com.lanrobex.office.word.convert.docx.valuehandlers.BuilderListener;
import com.lanrobex.office.word.convert.docx.valuehandlers.WeakHolder;
import com.lanrobex.office.word.docmodel.properties.IntProperty;

/**
 * Writes 2 under key 115. Imprint (3), outline (4) and shadow write the same key, so the last one
 * handled with a true value decides the value.
 */
final class EmbossConverter extends WeakHolder implements BuilderListener {
	public EmbossConverter(RunPropertiesConverter target) {
		super(target);
	}

    @Override
	public final void acceptBuilder(BooleanAttribute a) {
        // a false value leaves key 115 untouched
        if (((Boolean) a.getValue()).booleanValue()) {
            IntProperty val = IntProperty.valueOf(2);
            ((RunPropertiesConverter) targetRef.get()).properties.setProperty(115,val);
        }
	}
}
