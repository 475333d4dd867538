/*
 * Closes a hyperlink element opened by ParagraphHandler.handleFieldOrHyperlink, which pushes this
 * listener before checking the relationship. On the matching end tag it pops itself and calls
 * beginSection on the reader context.
 */
package com.lanrobex.office.word.convert.docx.elements;

import com.lanrobex.office.OOXML.EndElementListener;
import com.lanrobex.office.OOXML.OOXMLException;
import com.lanrobex.office.OOXML.XmlPartParser;
import com.lanrobex.office.word.convert.docx.DocxReaderContext;

import java.lang.ref.WeakReference;

/**
 * Listener for end of <hyperlink> tags.
 */
final class HyperlinkEndListener implements EndElementListener {

	// weak references
	WeakReference parentRef;

	public HyperlinkEndListener(ParagraphHandler paragraph) {
		parentRef = new WeakReference(paragraph);
	}

	@Override
	public final void endElement(XmlPartParser parser, String name) throws OOXMLException {
		ParagraphHandler paragraph = (ParagraphHandler) parentRef.get();
		String localName = paragraph.resolveName(name, parser);
		if (localName.compareTo("hyperlink") == 0) {
			paragraph.popEndHandler();
			((DocxReaderContext) paragraph.parentRef.get()).beginSection();
		} else {
			// An end tag with another local name means the hyperlink was not closed where
			// expected, so an OOXMLException stops parsing.
			throw new OOXMLException();
		}
	}
}
