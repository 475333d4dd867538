/*
 * Listener wired by ParagraphElement to its "pageBreakBefore" child. It unboxes the parsed boolean
 * and writes it under key 224 of the paragraph being built.
 */
package com.lanrobex.office.word.convert.docx.elements;

import com.lanrobex.office.OOXML.attributes.BooleanAttribute;
import com.lanrobex.office.word.convert.docx.valuehandlers.BuilderListener;
import com.lanrobex.office.word.convert.docx.valuehandlers.WeakHolder;
import com.lanrobex.office.word.docmodel.properties.BooleanProperty;

final class PageBreakBeforeHandler extends WeakHolder implements BuilderListener {
	public PageBreakBeforeHandler(ParagraphElement owner) {
		super(owner);
	}

	/**
	 * ParagraphElement.onElementEnd writes no default for key 224, so when this element is absent
	 * the key stays unset.
	 */
	@Override
	public final void acceptBuilder(BooleanAttribute data) {
		((ParagraphElement) this.targetRef.get()).paragraphProperties.setProperty(
				224, BooleanProperty.valueOf(((Boolean) data.getValue())
						.booleanValue()));
	}
}
