/*
 * Handles commentRangeEnd by reading its id attribute and passing it to the reader context's
 * pushName; a missing id stops parsing with an OOXMLException.
 */
package com.lanrobex.office.word.convert.docx.elements;

import com.lanrobex.office.OOXML.OOXMLException;
import com.lanrobex.office.OOXML.UnexpectedElementHandler;
import com.lanrobex.office.OOXML.XmlPartParser;
import com.lanrobex.office.word.convert.docx.DocxReaderContext;

import java.lang.ref.WeakReference;

import org.xml.sax.Attributes;

/**
 * @see com.lanrobex.office.word.convert.docx.DocxReaderContext
 */
public final class CommentRangeEndHandler extends UnexpectedElementHandler {

	protected WeakReference target;

	/**
	 * The context is held only through a weak reference, so the caller must keep it reachable
	 * during parsing; a null context leaves target unset.
	 */
	public CommentRangeEndHandler(DocxReaderContext commentList) {
		super("commentRangeEnd");
		if (commentList != null) {
			this.target = new WeakReference(commentList);
		}
	}

	@Override
	public final void onStart(String namespaceURI, Attributes attrs,
			XmlPartParser parser) throws OOXMLException {
		super.onStart(namespaceURI, attrs, parser);
		
		String commentId = getAttribute(attrs, "id", parser);
		if (commentId == null) {
			throw new OOXMLException();
		}
		((DocxReaderContext) this.target.get()).pushName(commentId);
	}
}
