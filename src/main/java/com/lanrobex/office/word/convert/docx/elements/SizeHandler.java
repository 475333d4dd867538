/*
 * Stores the integer from the sz element unchanged as an IntProperty in slot 107. If a revision
 * container held 107 and this rPr does not set it, onElementEnd writes 21 instead.
 */
package com.lanrobex.office.word.convert.docx.elements;

import com.lanrobex.office.OOXML.attributes.IntegerAttribute;
import com.lanrobex.office.word.convert.docx.valuehandlers.TextListener;
import com.lanrobex.office.word.convert.docx.valuehandlers.WeakHolder;
import com.lanrobex.office.word.docmodel.properties.IntProperty;

final class SizeHandler extends WeakHolder implements TextListener {
	public SizeHandler(RunPropertiesParser target) {
		super(target);
	}

	@Override
	public void acceptText(IntegerAttribute attribute) {
		((RunPropertiesParser) targetRef.get()).spanProperties.setProperty(107,
				IntProperty.valueOf(((Integer) attribute.getValue()).intValue()));
	}

}
