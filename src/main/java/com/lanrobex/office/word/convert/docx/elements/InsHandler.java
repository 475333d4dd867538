/*
 * Handles an ins element by marking its runs on a shared RunHandler. onStart sets that handler's
 * deletion state to true with the author and date. Child elements reach handleChild through
 * InsRunHandler and InsChildHandler, and onElementEnd sets the state back to false with empty
 * strings.
 */
package com.lanrobex.office.word.convert.docx.elements;

import com.lanrobex.office.OOXML.OOXMLException;
import com.lanrobex.office.OOXML.StackedHandler;
import com.lanrobex.office.OOXML.XmlPartParser;
import com.lanrobex.office.word.convert.docx.DocxReaderContext;

import org.xml.sax.Attributes;

public final class InsHandler extends StackedHandler
{
	protected RunHandler runHandler;
	protected InsChildHandler childHandler;

	public InsHandler(final DocxReaderContext docxReaderContext) {
		super("ins");
		if (docxReaderContext != null) {
			this.childHandler = new InsChildHandler(this);
			this.runHandler = new RunHandler(docxReaderContext);
		}
	}

	@Override
	public final void onStart(final String s, final Attributes attributes,
			final XmlPartParser xmlPartParser) throws OOXMLException {
		super.onStart(s, attributes, xmlPartParser);
		// A new InsRunHandler is installed at each start, routing every child start element back
		// to this handler.
		this.startHandler = new InsRunHandler(this);
		final String attribute = this
				.getAttribute(attributes, "author", xmlPartParser);
		final String attribute2 = this
				.getAttribute(attributes, "date", xmlPartParser);
		this.runHandler.setDeletion(true, attribute, attribute2);
	}

	final boolean handleChild(final XmlPartParser xmlPartParser,
			final String defaultName, final Attributes attributes)
			throws OOXMLException {
		boolean b = false;
		// Only a child whose resolved name is "r" is dispatched to the run handler and yields
		// true; any other child returns false.
		if (this.resolveName(defaultName, xmlPartParser).compareTo("r") == 0) {
			this.dispatch(this.runHandler, xmlPartParser, defaultName,
					attributes);
			b = true;
		}
		return b || b || b;
	}

	@Override
	protected final void onElementEnd(final XmlPartParser xmlPartParser)
			throws OOXMLException {
		super.onElementEnd(xmlPartParser);
		this.runHandler.setDeletion(false, "", "");
	}
}
