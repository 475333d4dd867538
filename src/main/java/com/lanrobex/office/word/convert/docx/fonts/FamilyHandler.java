/*
 * Maps a font family keyword to an integer code and stores it as property 1702 on the owning
 * font's properties.
 */
package com.lanrobex.office.word.convert.docx.fonts;

import com.lanrobex.office.OOXML.attributes.StringAttribute;
import com.lanrobex.office.word.convert.docx.valuehandlers.ValueListener;
import com.lanrobex.office.word.convert.docx.valuehandlers.WeakHolder;
import com.lanrobex.office.word.docmodel.properties.IntProperty;

final class FamilyHandler extends WeakHolder implements ValueListener {

	public FamilyHandler(FontElement owner) {
		super(owner);
	}

	@Override
	public final void acceptValue(StringAttribute a) {
		// Code 0 is stored whenever the flag is set or the value matches none of the five
		// keywords, so the property is written in every case.
		int familyCode = 0; // unknown
		if (!a.getFlag()) {
			// Lowercasing makes the match case-insensitive: "Swiss" and "SWISS" both give 2.
			final String family = a.getValue().toLowerCase();
			// Compare for every item.
			if (family.compareTo("decorative") == 0) {
				familyCode = 5;
			}
			if (family.compareTo("modern") == 0) {
				familyCode = 3;
			}
			if (family.compareTo("roman") == 0) {
				familyCode = 1;
			}
			if (family.compareTo("script") == 0) {
				familyCode = 4;
			}
			if (family.compareTo("swiss") == 0) {
				familyCode = 2;
			}
		}
		((FontElement) this.targetRef.get()).properties.setProperty(
				1702,
				IntProperty.valueOf(familyCode));
	}
}
