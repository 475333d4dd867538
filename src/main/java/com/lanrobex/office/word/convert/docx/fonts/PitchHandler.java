/*
 * Maps a pitch keyword, case-insensitively, to 1 for fixed, 2 for variable and 0 otherwise, and
 * stores it as property 1707 on the owning font's properties.
 */
package com.lanrobex.office.word.convert.docx.fonts;

import com.lanrobex.office.OOXML.attributes.StringAttribute;
import com.lanrobex.office.word.convert.docx.valuehandlers.ValueListener;
import com.lanrobex.office.word.convert.docx.valuehandlers.WeakHolder;
import com.lanrobex.office.word.docmodel.properties.IntProperty;

final class PitchHandler extends WeakHolder implements ValueListener {

	public PitchHandler(FontElement owner) {
		super(owner);
	}

	@Override
	public final void acceptValue(StringAttribute a) {
		// A set flag also yields 0, and the property is written in every case.
		int pitchV = 0; // unknown
		if (!a.getFlag()) {
			final String pitch = a.getValue().toLowerCase();
			if (pitch.compareTo("fixed") == 0) {
				pitchV = 1;
			} else if (pitch.compareTo("variable") == 0) {
				pitchV = 2;
			} else {
				// I guess default.
				pitchV = 0;
			}
		}
		((FontElement) this.targetRef.get()).properties.setProperty(
				1707,
				IntProperty.valueOf(pitchV));
	}
}
