/*
 * Reads a header part from the docx archive. It reuses the footer block-content handler built with
 * type hdr, and returns that one instance as root on every call.
 */
package com.lanrobex.office.word.convert.docx.headerfooter;

import com.lanrobex.office.OOXML.ElementHandler;
import com.lanrobex.office.word.convert.docx.DocxReaderContext;
import com.lanrobex.office.word.convert.docx.rels.DocxStreamNames;

import java.util.zip.ZipFile;

/**
 * Docx stream for headers.
 */
public final class HeaderStream extends HeaderFooterStream {

	protected FooterPart headerPart;

	public HeaderStream(ZipFile docxFile, DocxStreamNames namesByType, DocxReaderContext documentRef, String partName) {
		super(docxFile, namesByType, documentRef, partName);
		this.headerPart = new FooterPart("hdr", documentRef);
	}

	@Override
	public ElementHandler createRootHandler() {
		return headerPart;
	}
}
