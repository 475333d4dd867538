/*
 * Reader for the core properties part. Its root handler is a CorePropertiesPart tied to the given
 * context, its default namespace is the prefix found by id -300, and its input is the stream at
 * the path returned by getRelationshipsPath.
 */
package com.lanrobex.office.word.convert.docx.coreproperties;

import com.lanrobex.office.OOXML.ElementHandler;
import com.lanrobex.office.OOXML.NamespacePrefix;
import com.lanrobex.office.OOXML.OOXMLStreamMissing;
import com.lanrobex.office.word.convert.docx.DocxReaderContext;
import com.lanrobex.office.word.convert.docx.reader.PartReader;
import com.lanrobex.office.word.convert.docx.rels.DocxStreamNames;

import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipFile;

public final class CorePropertiesReader extends PartReader
{
	protected CorePropertiesPart part;

	//构造
	public CorePropertiesReader(final ZipFile zipFile, final DocxStreamNames docxStreamNames,
			final DocxReaderContext docxReaderContext) {
		// The two-argument super call does not pass the context on; only the CorePropertiesPart
		// receives it.
		super(zipFile, docxStreamNames);
		this.part = new CorePropertiesPart(docxReaderContext);
	}

	@Override
	public final NamespacePrefix getDefaultNamespace() {
		return this.findPrefixById(-300);
	}

	//元素句柄
	@Override
	public final ElementHandler createRootHandler() {
		return this.part;
	}

	//打开文档
	@Override
	public final InputStream getInputStream() throws OOXMLStreamMissing,
			IOException {
		return this.openStream(this.streamNames.getRelationshipsPath());
	}
}
