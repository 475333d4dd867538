/*
 * Handles a start element within the styles part. "style" elements are passed to the parent's
 * styleHandler, and the parser is put into skip mode for every other name. The parent
 * StylesHandler is held weakly and resolves element names.
 */
package com.lanrobex.office.word.convert.docx.styles;

import com.lanrobex.office.OOXML.OOXMLException;
import com.lanrobex.office.OOXML.StartElementListener;
import com.lanrobex.office.OOXML.XmlPartParser;

import java.lang.ref.WeakReference;

import org.xml.sax.Attributes;

final class StyleElementHandler implements StartElementListener {
	WeakReference parentRef;

	public StyleElementHandler(final StylesHandler parent) {
		super();
		this.parentRef = new WeakReference(parent);
	}

	@Override
	public final void startElement(final XmlPartParser reader,
			final String namespaceURI, final Attributes atts)
			throws OOXMLException {
		final StylesHandler parent = (StylesHandler) this.parentRef.get();
		final String name = parent.resolveName(namespaceURI, reader);
		if (name.compareTo("style") == 0) {
			StylesHandler.startChild(parent.styleHandler, reader,
					namespaceURI, atts);
		} else {
			// Names other than "style" make the parser skip that element.
			reader.enterSkipMode();
		}
	}
}
