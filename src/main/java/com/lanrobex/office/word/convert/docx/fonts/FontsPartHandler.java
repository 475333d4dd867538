/*
 * Root handler for the fonts element, built with a single FontElement that receives the document
 * editor and the recorder.
 */
package com.lanrobex.office.word.convert.docx.fonts;

import com.lanrobex.office.OOXML.DirectElementHandler;
import com.lanrobex.office.OOXML.XmlRecorder;
import com.lanrobex.office.word.docmodel.DocumentEditor;

public final class FontsPartHandler extends DirectElementHandler {

	public FontsPartHandler(DocumentEditor doc, XmlRecorder output) {
		super("fonts", new FontElement(doc, output));
	}
}
