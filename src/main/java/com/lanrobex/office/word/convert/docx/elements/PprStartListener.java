/*
 * Serves as a paragraph's start handler and is installed by ParagraphHandler.onStart. A pPr
 * element goes to the paragraph's ParagraphElement, which is made on first use and reused for the
 * rest of that paragraph. Every other start tag is forwarded to the paragraph's ElementDispatcher.
 */
package com.lanrobex.office.word.convert.docx.elements;

import com.lanrobex.office.OOXML.OOXMLException;
import com.lanrobex.office.OOXML.StartElementListener;
import com.lanrobex.office.OOXML.XmlPartParser;
import com.lanrobex.office.word.convert.docx.DocxReaderContext;

import java.lang.ref.WeakReference;

import org.xml.sax.Attributes;

/**
 * Listener for <w:pPr> tags.
 */
final class PprStartListener implements StartElementListener {

	// weak references
	WeakReference parentRef;

	public PprStartListener(ParagraphHandler paragraph) {
		parentRef = new WeakReference(paragraph);
	}

	/**
	 * Processes the contents of the <pPr> tag.
	 */
	@Override
	public final void startElement(XmlPartParser parser, String name, Attributes attributes) throws OOXMLException {
		ParagraphHandler paragraph = (ParagraphHandler) parentRef.get();
		String localName = paragraph.resolveName(name, parser);
		if (localName.compareTo("pPr") == 0) {
			// pPrHandler is null after onStart, so the handler is built once per paragraph, with
			// the paragraph and the reader context.
			if (paragraph.pPrHandler == null) {
				paragraph.pPrHandler = new ParagraphElement(paragraph, (DocxReaderContext) paragraph.parentRef.get());
			}
			ParagraphHandler.dispatch(paragraph.pPrHandler, parser, name, attributes);
		} else {
			paragraph.childDispatcher.startElement(parser, name, attributes);
		}
	}
}
