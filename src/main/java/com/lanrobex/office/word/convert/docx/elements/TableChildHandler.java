/*
 * Enforces the order of the leading table children. tblPr must come first and is parsed once, an
 * optional tblGrid may follow, and any other element switches the table to TableBodyHandler. The
 * flags it sets live on the TableElementHandler and are reset on each table start.
 */
package com.lanrobex.office.word.convert.docx.elements;

import com.lanrobex.office.OOXML.OOXMLException;
import com.lanrobex.office.OOXML.StartElementListener;
import com.lanrobex.office.OOXML.XmlPartParser;
import com.lanrobex.office.word.convert.docx.DocxReaderContext;
import com.lanrobex.office.word.convert.docx.valuehandlers.WeakHolder;

import org.xml.sax.Attributes;

/**
 * tblPr tblGrid
 *
 */
final class TableChildHandler extends WeakHolder implements StartElementListener {
	public TableChildHandler(TableElementHandler target) {
		super(target);
	}

	@Override
	public final void startElement(XmlPartParser xmlParser, String qName,
			Attributes attributes) throws OOXMLException {
		final TableElementHandler parent = (TableElementHandler) targetRef.get();
		String localName = parent.resolveName(qName, xmlParser);

		// Only the first tblPr is dispatched. A later tblPr falls through to the body branch.
		if ((parent.propsParsed == false) && (localName.compareTo("tblPr") == 0)) {
			parent.propsParsed = true;
			parent.dispatch(new TablePropsHandler(parent, (DocxReaderContext) parent.documentRef.get()),
					xmlParser, qName, attributes);
		} else if (parent.propsParsed && (parent.gridParsed == false)
				&& (localName.compareTo("tblGrid") == 0)) {
			parent.gridParsed = true;
			parent.dispatch(new TableGridHandler(), xmlParser, qName, attributes);
		} else if (parent.propsParsed) {
			// The switch is permanent for this table. The current element is replayed to the new
			// handler so it is not lost.
			parent.startHandler = new TableBodyHandler(parent);
			parent.startHandler.startElement(xmlParser, qName,
					attributes);
		} else {
			// Any element that arrives before tblPr has been seen, tblGrid included, fails the
			// parse.
			throw new OOXMLException();
		}
	}
}
