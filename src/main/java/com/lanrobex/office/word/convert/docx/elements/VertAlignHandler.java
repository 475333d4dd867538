/*
 * Converts the vertAlign value into an integer code in slot 112 of the parser's spanProperties.
 */
package com.lanrobex.office.word.convert.docx.elements;

import com.lanrobex.office.OOXML.OOXMLException;
import com.lanrobex.office.OOXML.attributes.StringAttribute;
import com.lanrobex.office.word.convert.docx.valuehandlers.ValueListener;
import com.lanrobex.office.word.convert.docx.valuehandlers.WeakHolder;
import com.lanrobex.office.word.docmodel.properties.IntProperty;

final class VertAlignHandler extends WeakHolder implements ValueListener {
	public VertAlignHandler(RunPropertiesParser target) {
		super(target);
	}

	@Override
	public void acceptValue(StringAttribute attribute) throws OOXMLException {
		// A set flag aborts with OOXMLException, and nothing is stored.
		if (attribute.getFlag()) {
			throw new OOXMLException();
		} else {

			String value = attribute.getValue();
			// The match is exact and case-sensitive. subscript gives 2 and superscript gives 1.
			// Any other value, such as baseline, stores 0, the same value onElementEnd's revision
			// pass uses.
			int valueToStore = 0;
			if (value.compareTo("subscript") == 0)
				valueToStore = 2;
			else if (value.compareTo("superscript") == 0)
				valueToStore = 1;

			((RunPropertiesParser) targetRef.get()).spanProperties.setProperty(112,
					IntProperty.valueOf(valueToStore));

		}
	}

}
