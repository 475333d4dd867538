package com.lanrobex.office.word.convert.docx.runproperties;

import com.lanrobex.office.OOXML.attributes.BooleanAttribute;
import com.lanrobex.office.word.convert.docx.valuehandlers.BuilderListener;
import com.lanrobex.office.word.convert.docx.valuehandlers.WeakHolder;
import com.lanrobex.office.word.docmodel.properties.IntProperty;

/**
 * Writes 3 under key 115. Emboss, outline and shadow share that key, and a later true one
 * overwrites this value.
 */
final class ImprintConverter extends WeakHolder implements BuilderListener {
	public ImprintConverter(RunPropertiesConverter target) {
		super(target);
	}

    @Override
	public final void acceptBuilder(BooleanAttribute a) {
        // a false value leaves key 115 untouched
        if (((Boolean) a.getValue()).booleanValue()) {
            IntProperty val = IntProperty.valueOf(3);
            ((RunPropertiesConverter) targetRef.get()).properties.setProperty(115,val);
        }
	}
}
