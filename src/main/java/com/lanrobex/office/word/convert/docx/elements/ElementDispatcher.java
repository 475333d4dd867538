/*
 * Routes each start element inside a paragraph to the owning ParagraphHandler. Run-level names are
 * tried first, and handleFieldOrHyperlink gets the element only when handleRunElement reports no
 * match; it skips anything it does not recognise either.
 */
package com.lanrobex.office.word.convert.docx.elements;

import com.lanrobex.office.OOXML.OOXMLException;
import com.lanrobex.office.OOXML.StartElementListener;
import com.lanrobex.office.OOXML.XmlPartParser;

import java.lang.ref.WeakReference;

import org.xml.sax.Attributes;

/**
 * Start element listener.
 */
final class ElementDispatcher implements StartElementListener {

	// weak references
	WeakReference parentRef;

	public ElementDispatcher(ParagraphHandler paragraph) {
		// Weak, so the dispatcher does not keep the paragraph handler alive; get() yields null
		// once that handler is collected.
		parentRef = new WeakReference(paragraph);
	}

	@Override
	public final void startElement(XmlPartParser parser, String name, Attributes attributes) throws OOXMLException {
		if (((ParagraphHandler) parentRef.get()).handleRunElement(parser, name, attributes) == false) {
			((ParagraphHandler) parentRef.get()).handleFieldOrHyperlink(parser, name, attributes);
		}
	}
}
