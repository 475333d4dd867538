/*
 * Writes a docDefaults element: the style sheet's default run properties go in rPrDefault and its
 * default paragraph properties go in pPrDefault.
 */
package com.lanrobex.office.word.convert.docx.parts;

import com.lanrobex.office.OOXML.writers.XmlWriter;
import com.lanrobex.office.word.convert.docx.DocxWriterContext;
import com.lanrobex.office.word.docmodel.properties.ElementProperties;

public final class DocDefaultsWriter extends DocumentPartWriter {

	public DocDefaultsWriter(DocxWriterContext var1) {
		super("docDefaults".getBytes(), var1);
	}

	@Override
	public final void writeContent(XmlWriter var1) {
		ElementProperties var2 = this.context.getState().getStyles().getDefaultSpanProperties();
		byte[] bytes = "rPrDefault".getBytes();
		var1.writeOpenElement(bytes);
		// Both wrappers are always written, and null or empty properties leave them without
		// children. The writer must be a StylePropertiesWriter.
		if (var2 != null && !var2.isEmpty()) {
			((StylePropertiesWriter) var1).writeRunProperties(var2);
		}
		var1.writeEndElement(bytes);
		var2 = this.context.getState().getStyles().getDefaultParagraphProperties();
		bytes = "pPrDefault".getBytes();
		var1.writeOpenElement(bytes);
		if (var2 != null && !var2.isEmpty()) {
			((StylePropertiesWriter) var1).writeParagraphProperties(var2);
		}
		var1.writeEndElement(bytes);
	}
}
