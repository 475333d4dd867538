/*
 * Handles commentReference by opening a content group named after the comment id through
 * ContentListener.beginGroup.
 */
package com.lanrobex.office.word.convert.docx.elements;

import com.lanrobex.office.OOXML.OOXMLException;
import com.lanrobex.office.OOXML.UnexpectedElementHandler;
import com.lanrobex.office.OOXML.XmlPartParser;

import java.lang.ref.WeakReference;

import org.xml.sax.Attributes;

/**
 * @see ContentListener
 */
public final class CommentReferenceHandler extends UnexpectedElementHandler {

	protected WeakReference target;

	public CommentReferenceHandler(ContentListener commentList) {
		super("commentReference");
		if (commentList != null) {
			this.target = new WeakReference(commentList);
		}
	}

	@Override
	public final void onStart(String namespaceURI, Attributes attrs,
			XmlPartParser parser) throws OOXMLException {
		super.onStart(namespaceURI, attrs, parser);
		
		String commentId = getAttribute(attrs, "id", parser);
		// Unlike the comment range handlers, a missing id is tolerated: the element is then
		// ignored and no group is begun.
		if (commentId != null) {
			((ContentListener) target.get()).beginGroup(commentId);
		}
	}
}
