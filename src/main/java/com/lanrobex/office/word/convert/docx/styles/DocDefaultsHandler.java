/*
 * Handles a start element inside the styles part by name. A "docDefaults" element is passed to the
 * parent's docDefaults handler. Any other element creates a StyleElementHandler, which gets the
 * same start event, and is then stored as the parent's currentHandler.
 */
package com.lanrobex.office.word.convert.docx.styles;

import com.lanrobex.office.OOXML.OOXMLException;
import com.lanrobex.office.OOXML.StartElementListener;
import com.lanrobex.office.OOXML.XmlPartParser;

import java.lang.ref.WeakReference;

import org.xml.sax.Attributes;

final class DocDefaultsHandler implements StartElementListener {
	/**
	 * This is a weak reference to the owning StylesHandler. startElement dereferences it without a
	 * null check.
	 */
	WeakReference parentRef;

	public DocDefaultsHandler(final StylesHandler parent) {
		this.parentRef = new WeakReference(parent);
	}

	@Override
	public final void startElement(final XmlPartParser reader,
			final String namespaceURI, final Attributes atts)
			throws OOXMLException {
		final StylesHandler parent = (StylesHandler) this.parentRef.get();
		final String name = parent.resolveName(namespaceURI, reader);
		if (name.compareTo("docDefaults") == 0) {
			StylesHandler.startChild(
					parent.docDefaults, reader, namespaceURI, atts);
		} else {
			// A new StyleElementHandler is made for each element that is not docDefaults. It
			// receives the already resolved name as its second argument.
			final StyleElementHandler currentHandler = new StyleElementHandler(
					parent);
			currentHandler.startElement(reader, name, atts);
			parent.currentHandler = currentHandler;
		}
	}
	
}
