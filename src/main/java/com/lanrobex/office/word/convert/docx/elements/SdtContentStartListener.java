/*
 * Start handler pushed by ParagraphHandler while inside an sdt element. An sdtContent child gets
 * the paragraph's sdtContent end handler and its ElementDispatcher pushed, so the content is
 * parsed like direct paragraph children; any other child of sdt is skipped.
 */
package com.lanrobex.office.word.convert.docx.elements;

import com.lanrobex.office.OOXML.StartElementListener;
import com.lanrobex.office.OOXML.XmlPartParser;

import java.lang.ref.WeakReference;

import org.xml.sax.Attributes;

/**
 * Listener for <w:sdtContent> tags.
 */
final class SdtContentStartListener implements StartElementListener {

	// weak references
	WeakReference parentRef;

	public SdtContentStartListener(ParagraphHandler paragraph) {
		parentRef = new WeakReference(paragraph);
	}

	/**
	 * Processes the contents of the <sdtContent> tag.
	 */
	@Override
	public final void startElement(XmlPartParser parser, String name, Attributes attributes) {
		ParagraphHandler paragraph = (ParagraphHandler) parentRef.get();
		String localName = paragraph.resolveName(name, parser);
		if (localName.compareTo("sdtContent") == 0) {
			// End handler first, then start handler, in the same order ParagraphHandler uses for
			// sdt itself.
			paragraph.pushEndHandler(paragraph.sdtContentElement);
			paragraph.pushStartHandler(paragraph.childDispatcher);
		} else {
			parser.enterSkipMode();
		}
	}
}
