/*
 * Looks up the index of the style named by a pStyle value through the reader context. It stores
 * that index as paragraph property 0 of the enclosing pPr handler.
 */
package com.lanrobex.office.word.convert.docx.runproperties;

import com.lanrobex.office.OOXML.OOXMLException;
import com.lanrobex.office.OOXML.attributes.StringAttribute;
import com.lanrobex.office.word.convert.docx.DocxReaderContext;
import com.lanrobex.office.word.convert.docx.valuehandlers.ValueListener;
import com.lanrobex.office.word.convert.docx.valuehandlers.WeakHolder;
import com.lanrobex.office.word.docmodel.properties.IntProperty;

/**
 * Resolves the paragraph style name; unknown styles fall back to "Normal".
 */
final class StyleIdHandler extends WeakHolder implements ValueListener {
	public StyleIdHandler(ParagraphPropertiesHandler context) {
		super(context);
	}

	@Override
	public final void acceptValue(StringAttribute attribute) throws OOXMLException {
		// A set flag raises OOXMLException and nothing is stored.
		if (attribute.getFlag()) {
			throw new OOXMLException();
		}
		final int index = ((DocxReaderContext) ((ParagraphPropertiesHandler) this.targetRef.get()).contextRef.get())
				.getStyleIndexByName(attribute.getValue());
		// A result of -1 means no match, so a second lookup by the name "Normal" is used. For a
		// "Heading9" the context lacks, property 0 receives Normal's index; if that lookup also
		// fails, it receives -1.
		final int id = (index == -1) ? ((DocxReaderContext) ((ParagraphPropertiesHandler) this.targetRef.get()).contextRef.get())
				.getStyleIndexByName("Normal") : index;
		((ParagraphPropertiesHandler) this.targetRef.get()).paragraphProperties.setProperty(0, IntProperty.valueOf(id));
	}
}
