/*
 * Base for part writers that need only an element name and the shared DocxWriterContext, which it
 * keeps in context for subclasses.
 */
package com.lanrobex.office.word.convert.docx.parts;

import com.lanrobex.office.OOXML.writers.ElementWriter;
import com.lanrobex.office.word.convert.docx.DocxWriterContext;

public abstract class DocumentPartWriter extends ElementWriter {
	protected DocxWriterContext context;

	public DocumentPartWriter(byte[] var1, DocxWriterContext var2) {
		super(var1);
		this.context = var2;
	}
}
