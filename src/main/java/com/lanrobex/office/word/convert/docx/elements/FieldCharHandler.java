/*
 * Handles a fldChar element by reading fldCharType and calling the reader context: begin calls
 * endTable, separate calls beginTable and end calls endDocument. Any child element switches the
 * parser into skip mode instead of being handled.
 */
package com.lanrobex.office.word.convert.docx.elements;

import com.lanrobex.office.OOXML.OOXMLException;
import com.lanrobex.office.OOXML.RootHandler;
import com.lanrobex.office.OOXML.XmlPartParser;
import com.lanrobex.office.word.convert.docx.DocxReaderContext;

import java.lang.ref.WeakReference;

import org.xml.sax.Attributes;

public final class FieldCharHandler extends RootHandler
{
	protected WeakReference context;

	public FieldCharHandler(final DocxReaderContext docxReaderContext) {
		super("fldChar", (byte) 0);
		if (docxReaderContext != null) {
			this.context = new WeakReference(docxReaderContext);
		}
	}

	@Override
	public final void onStart(final String s, final Attributes attributes,
			final XmlPartParser xmlPartParser) throws OOXMLException {
		super.onStart(s, attributes, xmlPartParser);
		final String attribute = this.getAttribute(attributes, "fldCharType",
				xmlPartParser);
		// A missing fldCharType does nothing, and any value other than the three listed throws
		// OOXMLException. The comparison is exact and case-sensitive, so "Begin" throws.
		if (attribute != null) {
			if (attribute.compareTo("begin") == 0) {
				((DocxReaderContext) this.context.get()).endTable();
				return;
			}
			if (attribute.compareTo("end") == 0) {
				((DocxReaderContext) this.context.get()).endDocument();
				return;
			}
			if (attribute.compareTo("separate") == 0) {
				((DocxReaderContext) this.context.get()).beginTable();
				return;
			}
			throw new OOXMLException();
		}
	}

	@Override
	public final void startElement(final XmlPartParser xmlPartParser,
			final String s, final Attributes attributes) {
		xmlPartParser.enterSkipMode();
	}
}
