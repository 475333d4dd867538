/*
 * Stores the altName element's string value as property 1706 on the owning font's properties,
 * unless the attribute's flag is set, in which case nothing is written.
 */
package com.lanrobex.office.word.convert.docx.fonts;

import com.lanrobex.office.OOXML.attributes.StringAttribute;
import com.lanrobex.office.word.convert.docx.valuehandlers.ValueListener;
import com.lanrobex.office.word.convert.docx.valuehandlers.WeakHolder;
import com.lanrobex.office.word.docmodel.properties.StringProperty;

final class AltNameHandler extends WeakHolder implements ValueListener {

	public AltNameHandler(FontElement owner) {
		super(owner);
	}

	@Override
	public final void acceptValue(StringAttribute a) {
		if (!a.getFlag()) {
			((FontElement) this.targetRef.get()).properties.setProperty(
					1706, new StringProperty(
							a.getValue()));
		}
	}
}
