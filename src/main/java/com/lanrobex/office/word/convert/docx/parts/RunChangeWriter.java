/*
 * Serializes one rPrChange revision element. setProperties must supply the earlier run properties,
 * author and date before the element is emitted. writeAttributes then numbers the change from the
 * shared IdCounter and writeContent writes the earlier run properties as children.
 */
package com.lanrobex.office.word.convert.docx.parts;

import com.lanrobex.office.OOXML.writers.XmlWriter;
import com.lanrobex.office.word.convert.docx.DocxElementNames;
import com.lanrobex.office.word.convert.docx.DocxWriterContext;
import com.lanrobex.office.word.docmodel.properties.ContainerProperty;
import com.lanrobex.office.word.docmodel.properties.ElementProperties;
import com.lanrobex.office.word.docmodel.properties.StringProperty;

/**
 * Writes a run property change (rPrChange): id, author and date, and the earlier run
 * properties held in container 1805.
 */
public final class RunChangeWriter extends DocumentPartWriter {
	protected ElementProperties properties;
	StringProperty author;
	StringProperty date;

	public RunChangeWriter(DocxWriterContext context) {
		// The element name is passed as bytes in the platform default charset; the name is plain
		// ASCII.
		super("rPrChange".getBytes(), context);
	}

	public final void setProperties(ElementProperties properties, StringProperty author,
			StringProperty date) {
		this.properties = properties;
		this.author = author;
		this.date = date;
	}

	@Override
	public final void writeAttributes(XmlWriter writer) {
		// With no properties set, no attributes are written and the shared counter is not
		// advanced.
		if (properties != null) {
			// The current counter value is written and only afterwards advanced, so with nextId at
			// 5 this change gets 5 and the next one gets 6.
			writer.writeIntAttribute(DocxElementNames.REVISION_ID, IdCounter.nextId);
			// A null author or date simply omits that attribute.
			if (author != null) {
				writer.writeStringAttribute(DocxElementNames.AUTHOR, author.getValue());
			}
			if (date != null) {
				writer.writeStringAttribute(DocxElementNames.DATE, date.getValue());
			}
			IdCounter.nextId++;
		}
	}

	@Override
	public final void writeContent(XmlWriter writer) {
		if (properties != null) {
			ContainerProperty runs = (ContainerProperty) properties.getProperty(1805);
			// Without container 1805 the element gets no children; with it, the writer must be a
			// StylePropertiesWriter or the cast throws ClassCastException.
			if (runs != null) {
				((StylePropertiesWriter) writer).writeRunProperties(runs.getProperties());
			}
		}
	}
}
