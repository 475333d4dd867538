/*
 * Base for header and footer part readers. It fixes the default namespace and the way the input
 * stream is opened, so subclasses only supply the root handler.
 */
package com.lanrobex.office.word.convert.docx.headerfooter;

import com.lanrobex.office.OOXML.OOXMLStreamMissing;
import com.lanrobex.office.OOXML.NamespacePrefix;
import com.lanrobex.office.word.convert.docx.DocxReaderContext;
import com.lanrobex.office.word.convert.docx.rels.DocxStreamNames;
import com.lanrobex.office.word.convert.docx.reader.PartReader;

import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipFile;

public abstract class HeaderFooterStream extends PartReader {

	String partName;

	public HeaderFooterStream(ZipFile docxFile, DocxStreamNames namesByType, DocxReaderContext documentRef, String partName) {
		super(docxFile, namesByType, documentRef);
		this.partName = partName;
	}

	@Override
	public final NamespacePrefix getDefaultNamespace() {
		return findPrefixById(-1);
	}

	@Override
	public final InputStream getInputStream() throws OOXMLStreamMissing, IOException {
		// A null part name gives a null stream, so no archive entry is opened.
		return partName != null ? openStream(partName) : null;
	}
}
