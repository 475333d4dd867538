/*
 * Listener wired by ParagraphElement to its "bidi" child. It unboxes the parsed boolean and writes
 * it into the owning paragraph's properties under key 220, replacing any earlier value.
 */
package com.lanrobex.office.word.convert.docx.elements;

import com.lanrobex.office.OOXML.attributes.BooleanAttribute;
import com.lanrobex.office.word.convert.docx.valuehandlers.BuilderListener;
import com.lanrobex.office.word.convert.docx.valuehandlers.WeakHolder;
import com.lanrobex.office.word.docmodel.properties.BooleanProperty;

final class BidiHandler extends WeakHolder implements BuilderListener {
	public BidiHandler(ParagraphElement owner) {
		super(owner);
	}

	/**
	 * Key 220 is also one of the keys that ParagraphElement.onElementEnd back-fills with FALSE
	 * when a revision needs it.
	 */
	@Override
	public final void acceptBuilder(BooleanAttribute data) {
		((ParagraphElement) this.targetRef.get()).paragraphProperties
				.setProperty(220,
						BooleanProperty.valueOf(((Boolean) data.getValue()).booleanValue()));
	}
}
