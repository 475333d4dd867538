/*
 * Writes the main document part: any preserved data, then a body element holding every section's
 * content followed by the final section's properties. Sections are written one after another; each
 * goes to writeRows after its end is set on the shared SectionWriter.
 */
package com.lanrobex.office.word.convert.docx.parts;

import com.lanrobex.office.OOXML.writers.XmlWriter;
import com.lanrobex.office.word.convert.docx.ContentType;
import com.lanrobex.office.word.convert.docx.DocxWriterContext;
import com.lanrobex.office.word.docmodel.properties.ElementProperties;
import com.lanrobex.office.word.docmodel.properties.ElementPropertiesType;
import com.lanrobex.office.word.docmodel.properties.SimpleUnknownDataProperty;

public final class DocumentBodyWriter extends AbstractBodyWriter {

	public DocumentBodyWriter(DocxWriterContext var1) {
		super(var1, "document".getBytes());
		this.document = var1.getState().getRootRange();
	}

	@Override
	public final void writeContent(XmlWriter var1) {
		// Document property 1 is checked only in this context state; when it holds data of type
		// DOCUMENT, the context writes it before body.
		if (this.context.isEmpty()) {
			ElementProperties props = this.context.getState().getDocumentProperties();
			if (props != null) {
				SimpleUnknownDataProperty property = (SimpleUnknownDataProperty) props.getProperty(1);
				if (property != null && property.getDataType() == ContentType.DOCUMENT) {
					this.context.writeUnknownData(var1, property);
				}
			}
		}

		byte[] bytes = "body".getBytes();
		var1.writeOpenElement(bytes);
		this.sectionWriter.setDocument(this.document);
		int offset = this.document.getSize();
		int start1 = 0;
		// countAt gives the length of the section starting at start1, so a size-10 document with
		// sections of 6 and 4 positions is written as [0,6) and then [6,10).
		while (start1 < offset) {
			int end1 = start1 + this.document.countAt(start1, ElementPropertiesType.sectionProperties);
			this.sectionWriter.setSectionEnd(end1);
			this.writeRows(var1, start1, end1);
			start1 = end1;
		}

		SectionPropertiesWriter sectionPropertiesWriter = new SectionPropertiesWriter(this.context);
		// The section properties at the last position close the body; if that position has none,
		// an AssertionError is thrown.
		ElementProperties props = this.document.getPropertyAt(offset - 1, ElementPropertiesType.sectionProperties);
		if (props == null) {
			throw new AssertionError();
		}

		sectionPropertiesWriter.setProperties(props);
		sectionPropertiesWriter.writeTo(var1);
		var1.writeEndElement(bytes);
	}
}
