/*
 * Base handler for block-level content that fills the inherited handlers map with one child
 * handler per element name, each built around the same DocxReaderContext. The map is built on the
 * first onStart, after the superclass start work, and is then reused for later starts. Subclasses
 * can override addChildHandlers to change which names are handled.
 */
package com.lanrobex.office.word.convert.docx.elements;

import com.lanrobex.office.OOXML.LookupElementHandler;
import com.lanrobex.office.OOXML.OOXMLException;
import com.lanrobex.office.OOXML.XmlPartParser;
import com.lanrobex.office.word.convert.docx.DocxReaderContext;

import java.lang.ref.WeakReference;
import java.util.HashMap;

import org.xml.sax.Attributes;

public abstract class BlockContentBase extends LookupElementHandler {
	public BlockContentBase(String name, DocxReaderContext document) {
		super(name);
		if (document != null)
			this.documentRef = new WeakReference<DocxReaderContext>(document);
	}

	/**
	 * Replaces any existing map. Every handler is given the context read from documentRef, so the
	 * constructor must have received a non-null context.
	 */
	protected void addChildHandlers() {
		handlers = new HashMap<>();
		handlers.put("customXml", new CustomXmlHandler((DocxReaderContext) documentRef.get()));
		handlers.put("sdt", new StructuredDocumentTagHandler((DocxReaderContext) documentRef.get()));
		handlers.put("p", new ParagraphHandler((DocxReaderContext) documentRef.get()));
		handlers.put("tbl", new TableElementHandler((DocxReaderContext) documentRef.get()));
		handlers.put("bookmarkStart", new BookmarkStartHandler((DocxReaderContext) documentRef.get()));
		handlers.put("bookmarkEnd", new BookmarkEndHandler((DocxReaderContext) documentRef.get()));
		handlers.put("moveToRangeStart", new MoveToRangeStartHandler(
				(DocxReaderContext) documentRef.get()));
		handlers.put("moveToRangeEnd", new MoveToRangeEndHandler((DocxReaderContext) documentRef.get()));
		handlers.put("moveFromRangeStart", new MoveFromRangeStartHandler(
				(DocxReaderContext) documentRef.get()));
		handlers.put("moveFromRangeEnd", new MoveFromRangeEndHandler(
				(DocxReaderContext) documentRef.get()));
	}

	@Override
	public void onStart(String qName, Attributes attributes,
			XmlPartParser xmlParser) throws OOXMLException {
		super.onStart(qName, attributes, xmlParser);
		// Building only while the map is null keeps the same handler instances across repeated
		// starts of this element.
		if (handlers == null)
			addChildHandlers();
	}

	/**
	 * Weak so this handler does not keep the reader context alive; stays null when the constructor
	 * got null.
	 */
	protected WeakReference<DocxReaderContext> documentRef;
}
