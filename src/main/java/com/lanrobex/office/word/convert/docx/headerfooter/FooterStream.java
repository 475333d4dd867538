/*
 * Reads a footer part from the docx archive. The shared header/footer stream opens the named
 * entry, and one block-content handler built with type ftr is returned as root on every call.
 */
package com.lanrobex.office.word.convert.docx.headerfooter;

import com.lanrobex.office.OOXML.ElementHandler;
import com.lanrobex.office.word.convert.docx.DocxReaderContext;
import com.lanrobex.office.word.convert.docx.rels.DocxStreamNames;

import java.util.zip.ZipFile;

/**
 * Docx stream for footers.
 */
public final class FooterStream extends HeaderFooterStream {

	protected FooterPart footerPart;

	public FooterStream(ZipFile docxFile, DocxStreamNames namesByType, DocxReaderContext documentRef, String partName) {
		super(docxFile, namesByType, documentRef, partName);
		this.footerPart = new FooterPart("ftr", documentRef);
	}

	@Override
	public ElementHandler createRootHandler() {
		return footerPart;
	}
}
