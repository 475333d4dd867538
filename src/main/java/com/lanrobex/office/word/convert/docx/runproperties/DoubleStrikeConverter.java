package com.lanrobex.office.word.convert.docx.runproperties;

import com.lanrobex.office.OOXML.attributes.BooleanAttribute;
import com.lanrobex.office.word.convert.docx.valuehandlers.BuilderListener;
import com.lanrobex.office.word.convert.docx.valuehandlers.WeakHolder;
import com.lanrobex.office.word.docmodel.properties.IntProperty;

/**
 * Writes 2 under key 114 when set and 0 when cleared. StrikeConverter writes 1 under the same key,
 * so the later of strike and dstrike wins.
 */
final class DoubleStrikeConverter extends WeakHolder implements BuilderListener {
    public DoubleStrikeConverter(RunPropertiesConverter target) {
        super(target);
    }

    @Override
	public final void acceptBuilder(BooleanAttribute v) {
        if (((Boolean) v.getValue()).booleanValue()) {
            IntProperty val = IntProperty.valueOf(2);
            ((RunPropertiesConverter) targetRef.get()).properties.setProperty(114,val);
        }else{
            IntProperty val = IntProperty.valueOf(0);
            ((RunPropertiesConverter) targetRef.get()).properties.setProperty(114,val);
        }

	}

}
