package com.lanrobex.office.word.convert.docx.elements;

import com.lanrobex.office.word.convert.docx.DocxReaderContext;

/**
 * Handles customXml with the block content behaviour of BlockContentBase.
 */
public final class CustomXmlHandler extends BlockContentBase {
	public CustomXmlHandler(DocxReaderContext doc) {
		// customXml is the element name BlockContentBase matches.
		super("customXml", doc);
	}
}
