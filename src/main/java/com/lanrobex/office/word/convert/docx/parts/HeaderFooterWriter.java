package com.lanrobex.office.word.convert.docx.parts;

import com.lanrobex.office.OOXML.writers.XmlWriter;
import com.lanrobex.office.word.convert.docx.DocxWriterContext;
import com.lanrobex.office.word.docmodel.RangeEditor;

public final class HeaderFooterWriter extends AbstractBodyWriter {
	/**
	 * Header or footer part named by var2. var4 is where the range starts in the headers (or
	 * footers) sub-document, the base of its field, bookmark and comment positions.
	 */
	public HeaderFooterWriter(DocxWriterContext var1, byte[] var2, RangeEditor var3, int var4) {
		super(var1, var2);
		this.document = var3;
		this.sectionWriter.setDocument(var3);
		this.sectionWriter.setOffset(var4);
	}

	@Override
	public final void writeContent(XmlWriter var1) {
		// The whole range is written in one pass, with no section splitting.
		this.writeRows(var1, 0, this.document.getSize());
	}
}
