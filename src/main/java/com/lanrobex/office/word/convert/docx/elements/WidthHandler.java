/*
 * Stores the integer from the w element unchanged as an IntProperty in slot 129. If a revision
 * container held 129 and this rPr does not set it, onElementEnd writes 100 instead.
 */
package com.lanrobex.office.word.convert.docx.elements;

import com.lanrobex.office.OOXML.attributes.IntegerAttribute;
import com.lanrobex.office.word.convert.docx.valuehandlers.TextListener;
import com.lanrobex.office.word.convert.docx.valuehandlers.WeakHolder;
import com.lanrobex.office.word.docmodel.properties.IntProperty;

final class WidthHandler extends WeakHolder implements TextListener {
	public WidthHandler(RunPropertiesParser target) {
		super(target);
	}

	@Override
	public void acceptText(IntegerAttribute attribute) {
		((RunPropertiesParser) targetRef.get()).spanProperties.setProperty(129,
				IntProperty.valueOf(((Integer) attribute.getValue()).intValue()));
	}

}
