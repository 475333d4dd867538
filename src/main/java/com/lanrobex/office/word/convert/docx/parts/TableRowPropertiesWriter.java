/*
 * Writes a table row's properties element from an ElementProperties set given through
 * setProperties, and clears the set after writing. Output order is cantSplit, trHeight, tblHeader,
 * cell spacing, jc and hidden; each is written only when its property is present. The XmlWriter
 * must be a StylePropertiesWriter for the width and justification calls.
 */
package com.lanrobex.office.word.convert.docx.parts;

import com.lanrobex.office.OOXML.writers.XmlWriter;
import com.lanrobex.office.word.convert.docx.DocxElementNames;
import com.lanrobex.office.word.convert.docx.DocxWriterContext;
import com.lanrobex.office.word.docmodel.properties.BooleanProperty;
import com.lanrobex.office.word.docmodel.properties.ElementProperties;
import com.lanrobex.office.word.docmodel.properties.IntProperty;
import com.lanrobex.office.word.docmodel.properties.TableRowProperties;
import com.lanrobex.office.word.docmodel.properties.WidthProperty;

public final class TableRowPropertiesWriter extends DocumentPartWriter {
	
	/**
	 * This holds the pending properties. When it is null, writeContent writes nothing. It is reset
	 * after each write.
	 */
	protected ElementProperties properties;

	public final void setProperties(final ElementProperties properties) {
		this.properties = properties;
	}

	@Override
	public final void writeContent(final XmlWriter xmlWriter) {
		if (this.properties != null) {
			final BooleanProperty cantSplit = (BooleanProperty) this.properties
					.getProperty(1100);
			if (cantSplit != null) {
				xmlWriter.writeBooleanElement(DocxElementNames.CANT_SPLIT,
						cantSplit.getValue());
			}
			final IntProperty heightRule = (IntProperty) this.properties
					.getProperty(1103);
			final IntProperty height = (IntProperty) this.properties
					.getProperty(1102);
			// A single trHeight element is written when either the height (1102) or the rule
			// (1103) exists. val is added only when the height exists, and hRule only when the
			// rule exists.
			if (heightRule != null || height != null) {
				xmlWriter.writeStartElementName(DocxElementNames.TR_HEIGHT);
				if (height != null) {
					xmlWriter.writeIntAttribute(DocxElementNames.VAL,
							height.getValue());
				}
				if (heightRule != null) {
					byte[] rule = null;
					// Rule 0 maps to auto, 1 to exact and 2 to atLeast.
					switch (heightRule.getValue()) {
					case 1: {
						rule = DocxElementNames.EXACT;
						break;
					}
					case 0: {
						rule = DocxElementNames.AUTO;
						break;
					}
					case 2: {
						rule = DocxElementNames.AT_LEAST;
						break;
					}
					}
					xmlWriter.writeRawAttribute(DocxElementNames.H_RULE,
							rule);
				}
				// trHeight carries only attributes, so it is closed as an empty tag.
				xmlWriter.endEmptyTag();
			}
			final BooleanProperty tableHeader = (BooleanProperty) this.properties
					.getProperty(TableRowProperties.repeatHeaderId);
			if (tableHeader != null) {
				xmlWriter.writeBooleanElement(DocxElementNames.TBL_HEADER,
						tableHeader.getValue());
			}
			// The key TableRowProperties.widthId is read as a WidthProperty and written as row
			// cell spacing. The keys below are likewise used as they stand: cantSplitId is written
			// as jc and headerId as hidden.
			final WidthProperty cellSpacing = (WidthProperty) this.properties
					.getProperty(TableRowProperties.widthId);
			if (cellSpacing != null) {
				((StylePropertiesWriter) xmlWriter).writeWidth(
						DocxElementNames.TBL_CELL_SPACING, cellSpacing);
			}
			final IntProperty justification = (IntProperty) this.properties
					.getProperty(TableRowProperties.cantSplitId);
			if (justification != null) {
				((StylePropertiesWriter) xmlWriter)
						.writeJustification(DocxElementNames.JC,
								justification.getValue());
			}
			final BooleanProperty hidden = (BooleanProperty) this.properties
					.getProperty(TableRowProperties.headerId);
			if (hidden != null) {
				xmlWriter.writeBooleanElement(DocxElementNames.HIDDEN,
						hidden.getValue());
			}
			// Clearing the properties means a repeated writeContent call writes nothing until
			// setProperties is called again.
			this.properties = null;
		}
	}

	/**
	 * The element name is "trPr".
	 */
	public TableRowPropertiesWriter(final DocxWriterContext documentWriterContext) {
		super("trPr".getBytes(), documentWriterContext);
	}
}
