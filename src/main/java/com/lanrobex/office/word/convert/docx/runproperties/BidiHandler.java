/*
 * Stores the boolean from a bidi element as paragraph property 220 on the
 * ParagraphPropertiesHandler it holds weakly. That handler registers it behind a
 * StringBuilderHandler for its bidi child.
 */
package com.lanrobex.office.word.convert.docx.runproperties;

import com.lanrobex.office.OOXML.attributes.BooleanAttribute;
import com.lanrobex.office.word.convert.docx.valuehandlers.BuilderListener;
import com.lanrobex.office.word.convert.docx.valuehandlers.WeakHolder;
import com.lanrobex.office.word.docmodel.properties.BooleanProperty;

final class BidiHandler extends WeakHolder implements BuilderListener {

	public BidiHandler(ParagraphPropertiesHandler target) {
		super(target);
	}

	@Override
	public final void acceptBuilder(BooleanAttribute val) {
		// Writes into the ParagraphProperties created by the handler's onStart, so it must run
		// inside an open pPr element.
		boolean newValue = ((Boolean) val.getValue()).booleanValue();
		((ParagraphPropertiesHandler) this.targetRef.get()).paragraphProperties.setProperty(220, BooleanProperty.valueOf(newValue));
	}
}
