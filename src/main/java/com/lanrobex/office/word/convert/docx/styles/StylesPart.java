/*
 * Reads the styles part of a docx zip. getInputStream looks up the styles entry name through
 * DocxStreamNames and opens it. One StylesHandler, created in the constructor from the reader
 * context, serves as the root handler for the parse.
 */
package com.lanrobex.office.word.convert.docx.styles;

import com.lanrobex.office.OOXML.ElementHandler;
import com.lanrobex.office.OOXML.NamespacePrefix;
import com.lanrobex.office.OOXML.OOXMLException;
import com.lanrobex.office.word.convert.docx.DocxReaderContext;
import com.lanrobex.office.word.convert.docx.reader.PartReader;
import com.lanrobex.office.word.convert.docx.rels.DocxStreamNames;

import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipFile;

public final class StylesPart extends PartReader {
	protected StylesHandler context;
	@Override
	public final NamespacePrefix getDefaultNamespace() {
		// The default namespace is the prefix registered under id -1.
		return findPrefixById(-1);
	}

	@Override
	public final ElementHandler createRootHandler() {
		return this.context;
	}
	
	@Override
	public final InputStream getInputStream() throws OOXMLException, IOException {
		final String stylesByIndex = this.streamNames.getStylesByIndex();
		// If there is no styles stream name, the part cannot be read, so an OOXMLException is
		// thrown instead of opening a stream.
		if (stylesByIndex == null) {
			throw new OOXMLException();
		}
		return openStream(stylesByIndex);
	}

	public StylesPart(final ZipFile zipFile,
			final DocxStreamNames docxStreamNames,
			final DocxReaderContext docxReaderContext) {
		super(zipFile, docxStreamNames);
		// The handler is created once, and createRootHandler returns this same instance on every
		// call.
		context = new StylesHandler(docxReaderContext);
	}
}
