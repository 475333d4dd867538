/*
 * Handles the table children that come after tblPr and tblGrid. Each tr is dispatched to its own
 * TableRowHandler. For customXml and sdt, extra handlers are pushed onto the TableElementHandler
 * before the element goes on to handleBodyChild.
 */
package com.lanrobex.office.word.convert.docx.elements;

import com.lanrobex.office.OOXML.DualEndHandler;
import com.lanrobex.office.OOXML.OOXMLException;
import com.lanrobex.office.OOXML.SingleEndHandler;
import com.lanrobex.office.OOXML.StartElementListener;
import com.lanrobex.office.OOXML.XmlPartParser;
import com.lanrobex.office.word.convert.docx.DocxReaderContext;
import com.lanrobex.office.word.convert.docx.valuehandlers.WeakHolder;

import org.xml.sax.Attributes;

/**
 * tbody
 *
 */
final class TableBodyHandler extends WeakHolder implements StartElementListener {
	public TableBodyHandler(TableElementHandler target) {
		super(target);
	}

	@Override
	public final void startElement(XmlPartParser xmlParser, String qName,
			Attributes attributes) throws OOXMLException {
		final TableElementHandler parent = (TableElementHandler) targetRef.get();

		String localName = parent.resolveName(qName, xmlParser);

		if (localName.compareTo("tr") == 0) {
			// A new TableRowHandler is created for each row, built on the table's reader context.
			parent.dispatch(new TableRowHandler((DocxReaderContext) parent.documentRef.get()),
					xmlParser, qName, attributes);
		} else {
			if (localName.compareTo("customXml") == 0) {
				// Pushes an end handler for customXml onto the table handler.
				parent.pushEndHandler(new SingleEndHandler(parent, "customXml"));
			}

			if (localName.compareTo("sdt") == 0) {
				// Pushes SdtBlockHandler so that the children of the sdt are seen next, together
				// with an end handler for sdt.
				parent.pushStartHandler(new SdtBlockHandler(parent));
				parent.pushEndHandler(new DualEndHandler(parent, "sdt"));
			}

			// Any non-row element still reaches handleBodyChild, even after a push. That method
			// dispatches bookmarks and puts the parser into skip mode for everything else,
			// customXml and sdt included.
			parent.handleBodyChild(xmlParser, qName, attributes);
		}
	}
}
