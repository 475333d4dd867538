/*
 * Reads one relationship part from the docx archive. refIndex chooses the entry path from the
 * stream names, and a RelationshipHolder serves as root, reporting each relationship to the reader
 * context.
 */
package com.lanrobex.office.word.convert.docx.relationships;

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
 * Docx stream for general relationships.
 */
public final class RelationshipStream extends PartReader {

	protected int refIndex;
	protected RelationshipHolder relationPart;

	public RelationshipStream(ZipFile docxFile, DocxStreamNames namesByType, DocxReaderContext documentRef,
			String pfxStr, String element, int type) {

		super(docxFile, namesByType, documentRef);
		this.relationPart = new RelationshipHolder(pfxStr, element, documentRef);
		// The type argument is kept only to pick the path when the stream is opened.
		this.refIndex = type;
	}

	@Override
	public NamespacePrefix getDefaultNamespace() {
		return findPrefixById(-1);
	}

	@Override
	public ElementHandler createRootHandler() {
		return this.relationPart;
	}
	
	@Override
	public InputStream getInputStream() throws OOXMLException,
			IOException {

		String path = streamNames.getPathByType(refIndex);

		// If no path is known for that type, no entry is opened and null is returned.
		return path == null ? null : openStream(path);
	}

}
