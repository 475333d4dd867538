/*
 * Reads the font table part of a docx zip: the stream name comes from the DocxStreamNames, the
 * opened stream is parsed with a FontsPartHandler as root, and the default namespace is the prefix
 * looked up for id -1.
 */
package com.lanrobex.office.word.convert.docx.fonts;

import com.lanrobex.office.OOXML.ElementHandler;
import com.lanrobex.office.OOXML.NamespacePrefix;
import com.lanrobex.office.OOXML.OOXMLException;
import com.lanrobex.office.OOXML.OOXMLStreamMissing;
import com.lanrobex.office.OOXML.XmlRecorder;
import com.lanrobex.office.word.convert.docx.reader.PartReader;
import com.lanrobex.office.word.convert.docx.rels.DocxStreamNames;
import com.lanrobex.office.word.docmodel.DocumentEditor;

import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipFile;

public final class FontsStreamReader extends PartReader {

	protected FontsPartHandler partHandler;

	public FontsStreamReader(ZipFile zf, DocxStreamNames names,
			DocumentEditor doc, XmlRecorder output) {
		super(zf, names);
		this.partHandler = new FontsPartHandler(doc, output);
	}

	@Override
	public final NamespacePrefix getDefaultNamespace() {
		return this.findPrefixById(-1);
	}

	@Override
	public final ElementHandler createRootHandler() {
		return this.partHandler;
	}

	@Override
	public final InputStream getInputStream() throws OOXMLException, IOException {
		String fontTable = this.streamNames.getFontTableByIndex();
		// A package with no font table name fails with OOXMLStreamMissing instead of opening a
		// stream.
		if (fontTable == null) {
			throw new OOXMLStreamMissing();
		}
		return this.openStream(fontTable);
	}
}
