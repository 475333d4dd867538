/*
 * Converts a level's suff value into an integer stored under 906 in the target LevelElement's
 * level properties; the value arrives from the ValueHandler attached to the suff child.
 */
package com.lanrobex.office.word.convert.docx.numbering;

import com.lanrobex.office.OOXML.attributes.StringAttribute;
import com.lanrobex.office.word.convert.docx.valuehandlers.ValueListener;
import com.lanrobex.office.word.convert.docx.valuehandlers.WeakHolder;
import com.lanrobex.office.word.docmodel.properties.IntProperty;

final class SuffHandler extends WeakHolder implements ValueListener {

	public SuffHandler(LevelElement target) {
		super(target);
	}

	@Override
	public void acceptValue(StringAttribute value) {
		final String str = value.getValue();
		int v;

		// tab stores 0, space 1 and nothing 2 under 906. Unrecognised text returns early and leaves
		// the property unset.
		if (str.compareTo("tab") == 0)
			v = 0;
		else if (str.compareTo("space") == 0)
			v = 1;
		else if (str.compareTo("nothing") == 0)
			v = 2;
		else
			v = -1;

		// Matching is exact and case-sensitive, so Tab counts as unrecognised.
		if (v == -1)
			return;

		((LevelElement) this.targetRef.get()).levelProps.setProperty(
				906, IntProperty.valueOf(v));
	}

}
