/*
 * Handles each child at the start of a table until something other than a bookmark arrives.
 * Bookmarks are dispatched while this handler stays active. Any other element moves the table to
 * TableChildHandler and is replayed to it.
 */
package com.lanrobex.office.word.convert.docx.elements;

import com.lanrobex.office.OOXML.OOXMLException;
import com.lanrobex.office.OOXML.StartElementListener;
import com.lanrobex.office.OOXML.XmlPartParser;
import com.lanrobex.office.word.convert.docx.valuehandlers.WeakHolder;

import org.xml.sax.Attributes;

/**
 * first child of tbl
 *
 */
final class TableStartHandler extends WeakHolder implements StartElementListener {
	public TableStartHandler(TableElementHandler target) {
		super(target);
	}

	@Override
	public final void startElement(XmlPartParser xmlParser, String qName,
			Attributes attributes) throws OOXMLException {
		final TableElementHandler parent = (TableElementHandler) targetRef.get();
		// A bookmark keeps this handler installed, so the next child is again treated as leading.
		// Example: bookmarkStart then tblPr dispatches the bookmark, and then tblPr goes to
		// TableChildHandler.
		if (!parent.handleBookmark(xmlParser, qName, attributes)) {
			parent.startHandler = new TableChildHandler(parent);
			// Replaying the current element to the new handler makes sure tblPr or tblGrid is not
			// lost at the switch.
			parent.startHandler.startElement(xmlParser, qName, attributes);
		}
	}
}
