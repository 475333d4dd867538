/*
 * Gives RunListWriter the endnotes sub-document of the context's model and the endnote element
 * name, and sends each run property call to the context's setSizeValue.
 */
package com.lanrobex.office.word.convert.docx.parts;

import com.lanrobex.office.word.convert.docx.DocxElementNames;
import com.lanrobex.office.word.convert.docx.DocxWriterContext;
import com.lanrobex.office.word.docmodel.PropertyProvider;

public final class EndnotesWriter extends RunListWriter {

	public EndnotesWriter(DocxWriterContext var1) {
		super(var1, "endnotes".getBytes(), DocxElementNames.ENDNOTE);
	}

	@Override
	protected final PropertyProvider getDocument() {
		return this.context.getState().getEndnotes();
	}

	@Override
	protected final void applyRunProperty(int var1, int var2) {
		this.context.setSizeValue(var1, var2);
	}
}
