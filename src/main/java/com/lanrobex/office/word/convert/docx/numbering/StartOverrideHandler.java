/*
 * Records a startOverride value on the target LvlOverrideElement only when it lies in 0 to 65535.
 * A value such as 70000 is ignored, and the field keeps its previous value, which is -1 after
 * onStart.
 */
package com.lanrobex.office.word.convert.docx.numbering;

import com.lanrobex.office.OOXML.attributes.IntegerAttribute;
import com.lanrobex.office.word.convert.docx.valuehandlers.TextListener;
import com.lanrobex.office.word.convert.docx.valuehandlers.WeakHolder;

final class StartOverrideHandler extends WeakHolder implements TextListener {

	public StartOverrideHandler(LvlOverrideElement target) {
		super(target);
	}

	@Override
	public void acceptText(IntegerAttribute value) {
		final int override = ((Integer) value.getValue()).intValue();

		if (override >= 0 && override <= 65535) {
			((LvlOverrideElement) this.targetRef.get()).startOverride = override;
		}
	}
}
