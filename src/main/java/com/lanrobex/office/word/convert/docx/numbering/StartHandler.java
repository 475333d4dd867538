/*
 * Stores a level's start number under 900. Values from 0 to 65535 are kept and any other value
 * becomes 0, so 12 stays 12, while 70000 or -3 becomes 0.
 */
package com.lanrobex.office.word.convert.docx.numbering;

import com.lanrobex.office.OOXML.attributes.IntegerAttribute;
import com.lanrobex.office.word.convert.docx.valuehandlers.TextListener;
import com.lanrobex.office.word.convert.docx.valuehandlers.WeakHolder;
import com.lanrobex.office.word.docmodel.properties.IntProperty;

final class StartHandler extends WeakHolder implements TextListener {

	public StartHandler(LevelElement target) {
		super(target);
	}

	@Override
	public void acceptText(IntegerAttribute value) {
		final int v = ((Integer) value.getValue()).intValue();
		((LevelElement) this.targetRef.get()).levelProps.setProperty(
				900,
				IntProperty.valueOf((v >= 0 && v <= 65535) ? v : 0));
	}
}
