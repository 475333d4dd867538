/*
 * Turns the boolean value of an isLgl element into a BooleanProperty and stores it under 905 in
 * the level properties of the target LevelElement; true and false are both stored as given.
 */
package com.lanrobex.office.word.convert.docx.numbering;

import com.lanrobex.office.OOXML.attributes.BooleanAttribute;
import com.lanrobex.office.word.convert.docx.valuehandlers.BuilderListener;
import com.lanrobex.office.word.convert.docx.valuehandlers.WeakHolder;
import com.lanrobex.office.word.docmodel.properties.BooleanProperty;

final class IsLegalHandler extends WeakHolder implements BuilderListener {

	public IsLegalHandler(LevelElement target) {
		super(target);
	}

	@Override
	public void acceptBuilder(BooleanAttribute value) {
		((LevelElement) this.targetRef.get()).levelProps.setProperty(
				905,
				BooleanProperty.valueOf(((Boolean) value.getValue())
						.booleanValue()));
	}

}
