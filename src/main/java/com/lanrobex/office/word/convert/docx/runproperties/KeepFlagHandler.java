/*
 * Sets run property 116 from an element's boolean value. It writes into the properties object of
 * the RunPropertiesConverter that it holds weakly.
 */
package com.lanrobex.office.word.convert.docx.runproperties;

import com.lanrobex.office.OOXML.attributes.BooleanAttribute;
import com.lanrobex.office.word.convert.docx.valuehandlers.BuilderListener;
import com.lanrobex.office.word.convert.docx.valuehandlers.WeakHolder;
import com.lanrobex.office.word.docmodel.properties.BooleanProperty;

final class KeepFlagHandler extends WeakHolder implements BuilderListener {
	public KeepFlagHandler(RunPropertiesConverter context) {
		super(context);
	}

	/**
	 * The Boolean value is unboxed, so the attribute must carry a non-null value when this is
	 * called.
	 */
	@Override
	public final void acceptBuilder(BooleanAttribute attribute) {
		((RunPropertiesConverter) this.targetRef.get()).properties.setProperty(116, BooleanProperty.valueOf(((Boolean) attribute.getValue())
				.booleanValue()));
	}

}
