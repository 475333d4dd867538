/*
 * Reads the body of a header or footer part through the shared block-content handling, with the
 * part type fixed when it is constructed.
 */
package com.lanrobex.office.word.convert.docx.headerfooter;

import com.lanrobex.office.word.convert.docx.DocxReaderContext;
import com.lanrobex.office.word.convert.docx.elements.BlockContentBase;

/**
 * Element handler for the footer/header part.
 */
public final class FooterPart extends BlockContentBase {

	public FooterPart(String partType, DocxReaderContext context) {
		super(partType, context);
	}
}
