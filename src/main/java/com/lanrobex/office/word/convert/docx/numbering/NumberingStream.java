/*
 * Reads the numbering part of a docx archive. It finds the entry through the stream names and
 * hands the parsed elements to one NumberingPart root built with the reader context.
 */
package com.lanrobex.office.word.convert.docx.numbering;

import com.lanrobex.office.OOXML.ElementHandler;
import com.lanrobex.office.OOXML.NamespacePrefix;
import com.lanrobex.office.OOXML.OOXMLException;
import com.lanrobex.office.word.convert.docx.DocxReaderContext;
import com.lanrobex.office.word.convert.docx.rels.DocxStreamNames;
import com.lanrobex.office.word.convert.docx.reader.PartReader;

import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipFile;

/**
 * Docx stream for numbering definitions.
 */
public final class NumberingStream extends PartReader {

	protected NumberingPart numberingPart;

	public NumberingStream(ZipFile docxFile,
			DocxStreamNames namesByType, DocxReaderContext ctx) {
		// The context is not passed to the superclass here, unlike the header, footer and
		// relationship readers; only NumberingPart holds it.
		super(docxFile, namesByType);
		this.numberingPart = new NumberingPart(ctx);
	}

	@Override
	public NamespacePrefix getDefaultNamespace() {
		return findPrefixById(-1);
	}

	@Override
	public ElementHandler createRootHandler() {
		return this.numberingPart;
	}

	@Override
	public InputStream getInputStream() throws OOXMLException,
			IOException {
		final String path = streamNames.getNumberingByIndex();
		// A document without numbering gets a null stream.
		return path == null ? null : openStream(path);
	}

}
