/*
 * Matches a moveFromRangeStart element and leaves its handling to UnexpectedElementHandler.
 * onStart only calls the base method, reads no attributes and makes no call on the reader context,
 * so the element adds no content of its own.
 */
package com.lanrobex.office.word.convert.docx.elements;

import com.lanrobex.office.OOXML.OOXMLException;
import com.lanrobex.office.OOXML.UnexpectedElementHandler;
import com.lanrobex.office.OOXML.XmlPartParser;
import com.lanrobex.office.word.convert.docx.DocxReaderContext;

import java.lang.ref.WeakReference;

import org.xml.sax.Attributes;

public final class MoveFromRangeStartHandler extends UnexpectedElementHandler
{
	protected WeakReference context;

	public MoveFromRangeStartHandler(final DocxReaderContext docxReaderContext) {
		super("moveFromRangeStart");
		if (docxReaderContext != null) {
			this.context = new WeakReference(docxReaderContext);
		}
	}

	@Override
	public final void onStart(final String s, final Attributes attributes,
			final XmlPartParser xmlPartParser) throws OOXMLException {
		super.onStart(s, attributes, xmlPartParser);
	}
}
