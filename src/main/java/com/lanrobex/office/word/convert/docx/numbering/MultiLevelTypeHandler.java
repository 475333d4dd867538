/*
 * Maps a multiLevelType value onto an integer stored under 801 in the target AbstractNumElement's
 * list properties: singleLevel gives 0, multilevel gives 1 and hybridMultilevel gives 2.
 */
package com.lanrobex.office.word.convert.docx.numbering;

import com.lanrobex.office.OOXML.attributes.StringAttribute;
import com.lanrobex.office.word.convert.docx.valuehandlers.ValueListener;
import com.lanrobex.office.word.convert.docx.valuehandlers.WeakHolder;
import com.lanrobex.office.word.docmodel.properties.IntProperty;

final class MultiLevelTypeHandler extends WeakHolder implements ValueListener {

	public MultiLevelTypeHandler(AbstractNumElement target) {
		super(target);
	}

	@Override
	public void acceptValue(StringAttribute value) {
		final String str = value.getValue();
		int v;

		if (str.compareTo("singleLevel") == 0) {
			v = 0;
		} else if (str.compareTo("multilevel") == 0) {
			v = 1;
		} else if (str.compareTo("hybridMultilevel") == 0) {
			v = 2;
		} else {
			v = -1;
		}

		// Any other value, including one with different letter case, throws AssertionError and is
		// not skipped.
		if (v == -1)
			throw new AssertionError();

		((AbstractNumElement) this.targetRef.get()).listProps.setProperty(
				801, IntProperty.valueOf(v));
	}

}
