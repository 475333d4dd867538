/*
 * Sets boolean property 1701 on the owning font's properties from the notTrueType element.
 */
package com.lanrobex.office.word.convert.docx.fonts;

import com.lanrobex.office.OOXML.attributes.BooleanAttribute;
import com.lanrobex.office.word.convert.docx.valuehandlers.BuilderListener;
import com.lanrobex.office.word.convert.docx.valuehandlers.WeakHolder;
import com.lanrobex.office.word.docmodel.properties.BooleanProperty;

final class NotTrueTypeHandler extends WeakHolder implements BuilderListener {

	public NotTrueTypeHandler(FontElement owner) {
		super(owner);
	}

	@Override
	public final void acceptBuilder(BooleanAttribute a) {
		final boolean flag = a.getFlag();
		// When the attribute value is true the result is the flag; when it is false the result is
		// true, so only a true value with a false flag stores false.
		final boolean notTrueType = ((Boolean) a.getValue()).booleanValue() ? flag : true;
		((FontElement) this.targetRef.get()).properties.setProperty(
				1701,
				BooleanProperty.valueOf(notTrueType));
	}
}
