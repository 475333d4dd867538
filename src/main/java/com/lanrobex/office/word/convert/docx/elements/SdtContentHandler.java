/*
 * Handles sdtContent elements with the shared block-content handling of BlockContentBase.
 */
package com.lanrobex.office.word.convert.docx.elements;

import com.lanrobex.office.word.convert.docx.DocxReaderContext;

public final class SdtContentHandler extends BlockContentBase {
	public SdtContentHandler(DocxReaderContext doc) {
		super("sdtContent", doc);
	}
}
