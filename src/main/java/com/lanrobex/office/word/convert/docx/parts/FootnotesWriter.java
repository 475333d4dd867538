/*
 * Gives RunListWriter the footnotes sub-document and the footnote element name; unlike
 * EndnotesWriter, it sends run property calls to the context's setOffsetValue.
 */
package com.lanrobex.office.word.convert.docx.parts;

import com.lanrobex.office.word.convert.docx.DocxElementNames;
import com.lanrobex.office.word.convert.docx.DocxWriterContext;
import com.lanrobex.office.word.docmodel.PropertyProvider;

public final class FootnotesWriter extends RunListWriter {
	public FootnotesWriter(DocxWriterContext var1) {
		super(var1, "footnotes".getBytes(), DocxElementNames.FOOTNOTE);
	}

	@Override
	protected final PropertyProvider getDocument() {
		return this.context.getState().getFootnotes();
	}

	@Override
	protected final void applyRunProperty(int var1, int var2) {
		this.context.setOffsetValue(var1, var2);
	}
}
