/*
 * Closes a fldSimple element opened by ParagraphHandler.handleFieldOrHyperlink, which pushes this
 * listener as the end handler. On the matching end tag it pops itself off the handler stack and
 * calls endDocument on the reader context.
 */
package com.lanrobex.office.word.convert.docx.elements;

import com.lanrobex.office.OOXML.EndElementListener;
import com.lanrobex.office.OOXML.OOXMLException;
import com.lanrobex.office.OOXML.XmlPartParser;
import com.lanrobex.office.word.convert.docx.DocxReaderContext;

import java.lang.ref.WeakReference;

/**
 * Listener for end of field simple elements.
 */
final class FieldSimpleEndListener implements EndElementListener {

	// weak references
	WeakReference parentRef;

	public FieldSimpleEndListener(ParagraphHandler paragraph) {
		parentRef = new WeakReference(paragraph);
	}

	@Override
	public final void endElement(XmlPartParser parser, String name) throws OOXMLException {
		ParagraphHandler paragraph = (ParagraphHandler) parentRef.get();
		String localName = paragraph.resolveName(name, parser);
		if (localName.compareTo("fldSimple") == 0) {
			paragraph.popEndHandler();
			((DocxReaderContext) paragraph.parentRef.get()).endDocument();
		} else {
			// Any other end tag while this listener is on top means the nesting is broken, so
			// parsing fails.
			throw new OOXMLException();
		}
	}
}
