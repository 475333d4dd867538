/*
 * Matches an endnoteRef element as a FailingElementHandler and, when it starts, tells the
 * ContentListener to end a table. The paired start handler matches the same name and begins a
 * table instead.
 */
package com.lanrobex.office.word.convert.docx.elements;

import com.lanrobex.office.OOXML.FailingElementHandler;
import com.lanrobex.office.OOXML.OOXMLException;
import com.lanrobex.office.OOXML.XmlPartParser;

import java.lang.ref.WeakReference;

import org.xml.sax.Attributes;

public final class EndnoteRefEndHandler extends FailingElementHandler
{
	/**
	 * Only a weak reference is kept, so the listener must stay reachable elsewhere while parsing.
	 */
	protected WeakReference listener;

	public EndnoteRefEndHandler(final ContentListener contentRootHandler) {
		super("endnoteRef");
		if (contentRootHandler != null) {
			this.listener = new WeakReference(contentRootHandler);
		}
	}

	@Override
	public final void onStart(final String s, final Attributes attributes,
			final XmlPartParser xmlPartParser) throws OOXMLException {
		super.onStart(s, attributes, xmlPartParser);
		((ContentListener) this.listener.get()).endTable();
	}
}
