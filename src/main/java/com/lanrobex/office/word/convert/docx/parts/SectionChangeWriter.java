/*
 * Writes the sectPrChange element for a tracked section change. setChange stores the property set
 * with author and date strings; writeAttributes adds an id plus author and date only when both are
 * set, and writeContent writes the nested earlier section properties through the
 * StylePropertiesWriter cast of the writer.
 */
package com.lanrobex.office.word.convert.docx.parts;

import com.lanrobex.office.OOXML.writers.XmlWriter;
import com.lanrobex.office.word.convert.docx.DocxElementNames;
import com.lanrobex.office.word.convert.docx.DocxWriterContext;
import com.lanrobex.office.word.docmodel.properties.ContainerProperty;
import com.lanrobex.office.word.docmodel.properties.ElementProperties;
import com.lanrobex.office.word.docmodel.properties.StringProperty;

	/**
	 * Writes sectPrChange; its content is the earlier section properties nested in container
	 * property 1808 (0x710, as SectPrChangeHandler stores them), written as a sectPr.
	 */
	public final class SectionChangeWriter extends DocumentPartWriter
	{
		protected ElementProperties properties;

		StringProperty author;
		StringProperty date;


		public SectionChangeWriter(DocxWriterContext dc) {
			super("sectPrChange".getBytes(),dc);
		}

		/**
		 * Must be called before the element is written; both write methods return early while
		 * properties is null.
		 */
		public final void setChange(ElementProperties properties, StringProperty author, StringProperty date) {
			this.properties = properties;
			this.author = author;
			this.date = date;
		}

		@Override
		public final void writeContent(XmlWriter writer)
		{
			if(properties == null)
				return;
			
			ContainerProperty prop = (ContainerProperty)properties.getProperty(1808);
			// The container is read without a null check, so the set given to setChange must hold
			// property 1808.
			ElementProperties sectionProps = prop.getProperties();
			((StylePropertiesWriter)writer).writeSectionProperties(sectionProps); 
		}

		@Override
		public final void writeAttributes(XmlWriter writer)
		{
			if(properties == null)
				return;
			if(author == null || date == null)
				return;
			// Ids come from the static IdCounter.nextId, read and then incremented, so each change
			// written with attributes takes the next number.
			writer.writeIntAttribute(DocxElementNames.id, IdCounter.nextId);
			if(author != null)
				writer.writeStringAttribute(DocxElementNames.author, author.getValue());
			if(date != null)
				writer.writeStringAttribute(DocxElementNames.date, date.getValue());
			IdCounter.nextId++;
		}
	}
