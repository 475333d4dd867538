/*
 * Root handler for the comments part: it matches the comments element and passes its children to
 * one CommentHandler bound to the reader context.
 */
package com.lanrobex.office.word.convert.docx.comments;

import com.lanrobex.office.OOXML.DirectElementHandler;
import com.lanrobex.office.word.convert.docx.DocxReaderContext;

public final class CommentsPart extends DirectElementHandler
{
	public CommentsPart(final DocxReaderContext context) {
		super("comments", new CommentHandler(context));
	}
}
