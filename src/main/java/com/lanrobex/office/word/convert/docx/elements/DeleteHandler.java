/*
 * Reads a del element and sends its runs to a dedicated RunHandler that carries the change's
 * author and date. onStart installs a DeleteChildDelegate as start handler, so each child start
 * goes from the delegate to DeleteChildListener and then to handleChild, which dispatches only r
 * elements to the RunHandler. onElementEnd clears the author and date again, so the values set in
 * onStart apply only to this element's children.
 */
package com.lanrobex.office.word.convert.docx.elements;

import com.lanrobex.office.OOXML.OOXMLException;
import com.lanrobex.office.OOXML.StackedHandler;
import com.lanrobex.office.OOXML.XmlPartParser;
import com.lanrobex.office.word.convert.docx.DocxReaderContext;

import org.xml.sax.Attributes;

/**
 * Parser of the <code><del></code> element; passes the author and date of
 * the change to the run handler while its runs are read.
 */
public final class DeleteHandler extends StackedHandler {

	protected DeleteChildListener runHandler;
	protected RunHandler deleteTracker;

	public DeleteHandler(DocxReaderContext context) {
		super("del");

		if (context != null) {
			this.runHandler = new DeleteChildListener(this);
			this.deleteTracker = new RunHandler(context);
		}
	}

	@Override
	public final void onStart(String localName, Attributes attributes, XmlPartParser parser)
			throws OOXMLException {
		super.onStart(localName, attributes, parser);

		this.startHandler = new DeleteChildDelegate(this);

		final String author = getAttribute(attributes, "author", parser);
		final String timestamp = getAttribute(attributes, "date", parser);
		deleteTracker.setInsertion(true, author, timestamp);

	}

	final boolean handleChild(XmlPartParser parser, String localName, Attributes attrs) throws OOXMLException  {
		final String currentName = this.resolveName(localName, parser);
		if (currentName.compareTo("r") == 0) {
			this.dispatch(deleteTracker, parser, localName, attrs);
			return true;
		}
		return false;
	}

	@Override
	protected final void onElementEnd(XmlPartParser parser) throws OOXMLException {
		super.onElementEnd(parser);
		// Resetting to empty strings keeps runs read after this del element from inheriting its
		// author and date.
		deleteTracker.setInsertion(false, "", "");
	}
}
