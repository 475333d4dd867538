/*
 * Resolves the pStyle value to a style index through the converter held by the owning
 * ParagraphElement, and stores that index under key 0 of the paragraph's properties.
 */
package com.lanrobex.office.word.convert.docx.elements;

import com.lanrobex.office.OOXML.OOXMLException;
import com.lanrobex.office.OOXML.attributes.StringAttribute;
import com.lanrobex.office.word.convert.docx.DocxReaderContext;
import com.lanrobex.office.word.convert.docx.valuehandlers.ValueListener;
import com.lanrobex.office.word.convert.docx.valuehandlers.WeakHolder;
import com.lanrobex.office.word.docmodel.properties.IntProperty;

final class ParagraphStyleHandler extends WeakHolder implements ValueListener {
	public ParagraphStyleHandler(ParagraphElement owner) {
		super(owner);
	}

	@Override
	public final void acceptValue(StringAttribute data) throws OOXMLException {
		// A set flag on the attribute aborts parsing with an OOXMLException before any lookup is
		// done.
		if (data.getFlag())
			throw new OOXMLException();
		// If "Normal" is also unknown, the second lookup returns -1 as well, and -1 is the value
		// that gets stored.
		int index = ((DocxReaderContext) ((ParagraphElement) this.targetRef.get()).converterRef
				.get()).getStyleIndexByName(data.getValue());
		// unknown styles fall back to "Normal"
		if (index == -1)
			index = ((DocxReaderContext) ((ParagraphElement) this.targetRef.get()).converterRef
					.get()).getStyleIndexByName("Normal");
		((ParagraphElement) this.targetRef.get()).paragraphProperties.setProperty(
				0, IntProperty.valueOf(index));
	}
}
