/*
 * Stores the integer from the position element unchanged as an IntProperty in slot 130. If a
 * revision container held 130 and this rPr does not set it, onElementEnd writes 0 instead.
 */
package com.lanrobex.office.word.convert.docx.elements;

import com.lanrobex.office.OOXML.attributes.IntegerAttribute;
import com.lanrobex.office.word.convert.docx.valuehandlers.TextListener;
import com.lanrobex.office.word.convert.docx.valuehandlers.WeakHolder;
import com.lanrobex.office.word.docmodel.properties.IntProperty;

final class PositionHandler extends WeakHolder implements TextListener {
	public PositionHandler(RunPropertiesParser target) {
		super(target);
	}

	@Override
	public void acceptText(IntegerAttribute attribute) {
		((RunPropertiesParser) targetRef.get()).spanProperties.setProperty(130,
				IntProperty.valueOf(((Integer) attribute.getValue()).intValue()));
	}

}
