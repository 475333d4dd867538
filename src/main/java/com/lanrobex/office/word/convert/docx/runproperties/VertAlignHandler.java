/*
 * Reads the val of a vertical-alignment element and writes the resulting int into the properties
 * of the RunPropertiesConverter it holds weakly.
 */
package com.lanrobex.office.word.convert.docx.runproperties;

import com.lanrobex.office.OOXML.OOXMLException;
import com.lanrobex.office.OOXML.attributes.StringAttribute;
import com.lanrobex.office.word.convert.docx.valuehandlers.ValueListener;
import com.lanrobex.office.word.convert.docx.valuehandlers.WeakHolder;
import com.lanrobex.office.word.docmodel.properties.IntProperty;

/**
 * Maps "subscript" and "superscript" to run property 112; anything else is 0.
 */
final class VertAlignHandler extends WeakHolder implements ValueListener {
	public VertAlignHandler(RunPropertiesConverter context) {
		super(context);
	}

	@Override
	public final void acceptValue(StringAttribute attribute) throws OOXMLException {
		// A set flag raises OOXMLException before the value is examined.
		if (attribute.getFlag()) {
			throw new OOXMLException();
		}
		final String value = attribute.getValue();
		// 0 is the default that covers values such as "baseline". "superscript" gives 1 and
		// "subscript" gives 2.
		int alignment = 0;
		if (value.compareTo("subscript") == 0) {
			alignment = 2;
		} else if (value.compareTo("superscript") == 0) {
			alignment = 1;
		}
		((RunPropertiesConverter) this.targetRef.get()).properties.setProperty(112, IntProperty.valueOf(alignment));
	}
}
