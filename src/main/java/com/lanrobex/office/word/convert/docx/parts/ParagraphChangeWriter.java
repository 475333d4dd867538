/*
 * Writes a paragraph property change element: a revision id, an optional author and date as
 * attributes, and the earlier paragraph properties as content. setChange stores the inputs;
 * writeAttributes and writeContent both do nothing while properties is null.
 */
package com.lanrobex.office.word.convert.docx.parts;

import com.lanrobex.office.OOXML.writers.XmlWriter;
import com.lanrobex.office.word.convert.docx.DocxElementNames;
import com.lanrobex.office.word.convert.docx.DocxWriterContext;
import com.lanrobex.office.word.docmodel.properties.ContainerProperty;
import com.lanrobex.office.word.docmodel.properties.ElementProperties;
import com.lanrobex.office.word.docmodel.properties.StringProperty;

/**
 * Write paragraph property change summary.
 * 
 */
public final class ParagraphChangeWriter extends DocumentPartWriter {

	protected ElementProperties properties;
	/**
	 * Each of author and date is written as an attribute only when non-null.
	 */
	StringProperty author;
	StringProperty date;

	public ParagraphChangeWriter(DocxWriterContext context) {
		super("pPrChange".getBytes(), context);
	}

	public final void setChange(ElementProperties properties,
			StringProperty author, StringProperty date) {
		this.author = author;
		this.date = date;
		this.properties = properties;
	}

	@Override
	public final void writeAttributes(XmlWriter writer) {
		if (properties != null) {
			// The id comes from the shared IdCounter and is advanced only after use, so each
			// written change consumes exactly one id and the next change gets the following value.
			writer.writeIntAttribute(DocxElementNames.REVISION_ID, IdCounter.nextId);
			if (author != null) {
				writer.writeStringAttribute(DocxElementNames.AUTHOR,
						author.getValue());
			}
			if (date != null) {
				writer.writeStringAttribute(DocxElementNames.DATE,
						date.getValue());
			}
			IdCounter.nextId++;
		}
	}

	@Override
	public final void writeContent(XmlWriter writer) {
		if (properties != null) {
			// Property 1804 must be present whenever properties is set; its nested container is
			// written as paragraph properties. The fields are not cleared, so the same change is
			// written again unless setChange is called first.
			ElementProperties props = ((ContainerProperty) properties
					.getProperty(1804)).getProperties();

			((StylePropertiesWriter) writer).writeParagraphProperties(props);
		}
	}
}
