/*
 * Copies the lvlText value into a StringProperty under 907 in the target LevelElement's level
 * properties, keeping the text exactly as given.
 */
package com.lanrobex.office.word.convert.docx.numbering;

import com.lanrobex.office.OOXML.attributes.StringAttribute;
import com.lanrobex.office.word.convert.docx.valuehandlers.ValueListener;
import com.lanrobex.office.word.convert.docx.valuehandlers.WeakHolder;
import com.lanrobex.office.word.docmodel.properties.StringProperty;

final class LvlTextHandler extends WeakHolder implements ValueListener {

	public LvlTextHandler(LevelElement target) {
		super(target);
	}

	@Override
	public void acceptValue(StringAttribute value) {
		((LevelElement) this.targetRef.get()).levelProps.setProperty(
				907, new StringProperty(
						value.getValue()));
	}

}
