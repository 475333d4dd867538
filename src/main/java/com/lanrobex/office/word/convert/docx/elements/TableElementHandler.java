/*
 * Parses one tbl element as a small state machine over its children, driven by the replaceable
 * startHandler it inherits. TableStartHandler sees the first child and lets bookmarks through.
 * TableChildHandler then requires tblPr, allows an optional tblGrid, and hands over to
 * TableBodyHandler for rows, content controls and bookmarks. Each start closes the context's open
 * paragraph and resets the state. Each end flushes the context, and table properties parsed below
 * are forwarded to the context.
 */
package com.lanrobex.office.word.convert.docx.elements;

import com.lanrobex.office.OOXML.OOXMLException;
import com.lanrobex.office.OOXML.StackedHandler;
import com.lanrobex.office.OOXML.XmlPartParser;
import com.lanrobex.office.word.convert.docx.DocxReaderContext;
import com.lanrobex.office.word.docmodel.properties.TableProperties;

import java.lang.ref.WeakReference;

import org.xml.sax.Attributes;

/**
 * tbl
 *
 */
public final class TableElementHandler extends StackedHandler implements TablePropsSink {
	/**
	 * A null context leaves documentRef null. Every other method reads it, so a non-null context
	 * is required in practice.
	 */
	public TableElementHandler(DocxReaderContext document) {
		super("tbl");
		if (document != null)
			this.documentRef = new WeakReference<DocxReaderContext>(document);
	}

	/**
	 * Handles the first child of the table. Returns true only for bookmarkStart;
	 * anything other than tblPr and tblGrid puts the parser into skip mode.
	 */
	public final boolean handleBookmark(XmlPartParser xmlParser, String qName,
			Attributes attributes) throws OOXMLException {
		// Stays false for tblPr and tblGrid, so the caller goes on to pass them to
		// TableChildHandler.
		boolean match = false;
		String localName = resolveName(qName, xmlParser);

		if (localName.compareTo("bookmarkStart") == 0) {
			dispatch(new BookmarkStartHandler((DocxReaderContext) documentRef.get()), xmlParser, qName,
					attributes);
			match = true;
		} else if (localName.compareTo("bookmarkEnd") == 0) {
			dispatch(new BookmarkEndHandler((DocxReaderContext) documentRef.get()), xmlParser, qName,
					attributes);
			match = true;
		} else {
			// tblPr and tblGrid are left unskipped so the caller can still dispatch them.
			if (localName.compareTo("tblPr") != 0
					&& localName.compareTo("tblGrid") != 0) {
				xmlParser.enterSkipMode();
			}
		}

		return match;
	}

	/**
	 * 处理table中的item
	 */
	public final void handleBodyChild(XmlPartParser xmlParser, String qName,
			Attributes attributes) throws OOXMLException {
		// Used for body children other than rows. Bookmarks get fresh handlers, and any other
		// element puts the parser into skip mode.
		String localName = resolveName(qName, xmlParser);

		if (localName.compareTo("bookmarkStart") == 0) {
			dispatch(new BookmarkStartHandler((DocxReaderContext) documentRef.get()), xmlParser, qName,
					attributes);
		} else if (localName.compareTo("bookmarkEnd") == 0) {
			dispatch(new BookmarkEndHandler((DocxReaderContext) documentRef.get()), xmlParser, qName,
					attributes);
		} else {
			xmlParser.enterSkipMode();
		}
	}

	/**
	 * 刷新，表征table的解析结束了
	 */
	@Override
	protected final void onElementEnd(XmlPartParser xmlParser) {
		((DocxReaderContext) documentRef.get()).flushPending();
	}

	@Override
	public final void onStart(String qName, Attributes attributes,
			XmlPartParser xmlParser) throws OOXMLException {
		// Ends the paragraph open in the context so that paragraph content does not carry into the
		// table.
		super.onStart(qName, attributes, xmlParser);
		((DocxReaderContext) documentRef.get()).finishParagraph();
		// Each table restarts from the shared first-child handler, even if this instance was left
		// in body mode by an earlier table.
		startHandler = startHandler2;
		// Both flags are cleared so that TableChildHandler requires a new tblPr for this table.
		gridParsed = false;
		propsParsed = false;
	}

	/**
	 * Forwards the properties from TablePropsHandler straight to the reader context.
	 */
	@Override
	public final void setTableProperties(TableProperties properties) {
		((DocxReaderContext) documentRef.get()).setTableProperties(properties);
	}

	/**
	 * Set by TableChildHandler once tblGrid has been dispatched.
	 */
	protected boolean gridParsed;
	/**
	 * Set by TableChildHandler once tblPr has been dispatched. The grid and body branches are
	 * reached only after this is true.
	 */
	protected boolean propsParsed;
	/**
	 * Created once per instance and reinstalled at each onStart.
	 */
	protected TableStartHandler startHandler2 = new TableStartHandler(this);

	/**
	 * Weak reference to the DocxReaderContext. It is null when the constructor was given null.
	 */
	protected WeakReference documentRef;
}
