/*
 * Stores the integer from the spacing element unchanged as an IntProperty in slot 117. If a
 * revision container held 117 and this rPr does not set it, onElementEnd writes 0 instead.
 */
package com.lanrobex.office.word.convert.docx.elements;

import com.lanrobex.office.OOXML.attributes.IntegerAttribute;
import com.lanrobex.office.word.convert.docx.valuehandlers.TextListener;
import com.lanrobex.office.word.convert.docx.valuehandlers.WeakHolder;
import com.lanrobex.office.word.docmodel.properties.IntProperty;

final class SpacingHandler extends WeakHolder implements TextListener {
	public SpacingHandler(RunPropertiesParser target) {
		super(target);
	}

	@Override
	public void acceptText(IntegerAttribute attribute) {
		((RunPropertiesParser) targetRef.get()).spanProperties.setProperty(117,
				IntProperty.valueOf(((Integer) attribute.getValue()).intValue()));
	}

}
