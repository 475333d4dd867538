/*
 * Stores the integer from a lvlRestart element as an IntProperty under 903 in the level properties
 * of the target LevelElement, unchanged and with no range check.
 */
package com.lanrobex.office.word.convert.docx.numbering;

import com.lanrobex.office.OOXML.attributes.IntegerAttribute;
import com.lanrobex.office.word.convert.docx.valuehandlers.TextListener;
import com.lanrobex.office.word.convert.docx.valuehandlers.WeakHolder;
import com.lanrobex.office.word.docmodel.properties.IntProperty;

final class LvlRestartHandler extends WeakHolder implements TextListener {

	public LvlRestartHandler(LevelElement target) {
		super(target);
	}

	@Override
	public void acceptText(IntegerAttribute value) {
		((LevelElement) this.targetRef.get()).levelProps.setProperty(
				903,
				IntProperty.valueOf(((Integer) value.getValue()).intValue()));
	}
}
