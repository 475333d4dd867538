/*
 * Reads the comments part of a docx archive. getInputStream opens the stream whose name
 * DocxStreamNames supplies, and createRootHandler returns the CommentsPart built in the
 * constructor, so each parse through this reader shares that one handler.
 */
package com.lanrobex.office.word.convert.docx.comments;

import com.lanrobex.office.OOXML.ElementHandler;
import com.lanrobex.office.OOXML.NamespacePrefix;
import com.lanrobex.office.OOXML.OOXMLException;
import com.lanrobex.office.word.convert.docx.DocxReaderContext;
import com.lanrobex.office.word.convert.docx.reader.PartReader;
import com.lanrobex.office.word.convert.docx.rels.DocxStreamNames;

import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipFile;

public final class CommentsReader extends PartReader
{
	protected CommentsPart commentsPart;

	public CommentsReader(final ZipFile zipFile, final DocxStreamNames docxStreamNames,
			final DocxReaderContext docxReaderContext) {
		super(zipFile, docxStreamNames, docxReaderContext);
		this.commentsPart = new CommentsPart(docxReaderContext);
	}

	@Override
	public final NamespacePrefix getDefaultNamespace() {
		return this.findPrefixById(-1);
	}

	//元素句柄
	@Override
	public final ElementHandler createRootHandler() {
		return this.commentsPart;
	}
	
   // 打开文档
	@Override
	public final InputStream getInputStream() throws OOXMLException,
			IOException {
		final String s = this.streamNames.getCommentsByIndex();
		if (s != null) {
			return this.openStream(s);
		}
		// Returned when the package names no comments stream; callers must treat null as having no
		// part to read.
		return null;
	}
}
