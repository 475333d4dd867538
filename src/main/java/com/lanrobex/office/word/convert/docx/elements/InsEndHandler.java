/*
 * Matches an ins element and, when it starts, calls onInsert on the InsListener it holds weakly.
 * The listener must stay reachable for the whole parse.
 */
package com.lanrobex.office.word.convert.docx.elements;

import com.lanrobex.office.OOXML.OOXMLException;
import com.lanrobex.office.OOXML.UnexpectedElementHandler;
import com.lanrobex.office.OOXML.XmlPartParser;

import java.lang.ref.WeakReference;

import org.xml.sax.Attributes;

public final class InsEndHandler extends UnexpectedElementHandler
{
	protected WeakReference listener;

	public InsEndHandler(final InsListener insListener) {
		super("ins");
		if (insListener != null) {
			this.listener = new WeakReference(insListener);
		}
	}

	@Override
	public final void onStart(final String s, final Attributes attributes,
			final XmlPartParser xmlPartParser) throws OOXMLException {
		super.onStart(s, attributes, xmlPartParser);
		((InsListener) this.listener.get()).onInsert();
	}
}
