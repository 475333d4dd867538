package com.lanrobex.office.word.convert.docx.elements;

import com.lanrobex.office.OOXML.NamedElementHandler;
import com.lanrobex.office.OOXML.XmlPartParser;

import org.xml.sax.Attributes;

/**
 * Handler of <code>tblGrid</code>. The grid is computed again when the table is written, so its
 * columns are skipped.
 */
public final class TableGridHandler extends NamedElementHandler {
	public TableGridHandler() {
		super("tblGrid");
	}

	@Override
	public final void startElement(XmlPartParser parser, String name, Attributes attributes) {
		parser.enterSkipMode();
	}
}
