/*
 * Writes a table's properties element from an ElementProperties set given through setProperties,
 * and clears the set after each write. Output order is style, visual bidi, width, justification,
 * cell spacing, indent, borders, shading, layout and cell margins. Width, cell spacing, indent,
 * shading and layout are handed to StylePropertiesWriter unconditionally, even when their property
 * is null, so how a missing value is handled is left to those helpers. The XmlWriter passed in
 * must be a StylePropertiesWriter for the casts to succeed.
 */
package com.lanrobex.office.word.convert.docx.parts;

import com.lanrobex.office.OOXML.writers.XmlWriter;
import com.lanrobex.office.word.convert.docx.DocxElementNames;
import com.lanrobex.office.word.convert.docx.DocxWriterContext;
import com.lanrobex.office.word.docmodel.properties.BooleanProperty;
import com.lanrobex.office.word.docmodel.properties.BorderProperty;
import com.lanrobex.office.word.docmodel.properties.ColorProperty;
import com.lanrobex.office.word.docmodel.properties.ElementProperties;
import com.lanrobex.office.word.docmodel.properties.IntProperty;
import com.lanrobex.office.word.docmodel.properties.WidthProperty;

public final class TablePropertiesWriter extends DocumentPartWriter {
	
	/**
	 * This holds the pending properties. When it is null, writeContent writes nothing. It is reset
	 * after a write.
	 */
	protected ElementProperties properties;

	public final void setProperties(final ElementProperties properties) {
		this.properties = properties;
	}

	@Override
	public final void writeContent(final XmlWriter xmlWriter) {
		if (this.properties != null) {
			// Property 0 holds a style index, not a name. context.getNameAt turns it into the
			// string written as tblStyle.
			final IntProperty styleProperty = (IntProperty) this.properties
					.getProperty(0);
			if (styleProperty != null) {
				final String styleId = context
						.getNameAt(styleProperty.getValue());
				xmlWriter.writeStringElement(DocxElementNames.TBL_STYLE, styleId);
			}
			final BooleanProperty bidiVisual = (BooleanProperty) this.properties
					.getProperty(1017);
			if (bidiVisual != null) {
				xmlWriter.writeBooleanElement(DocxElementNames.BIDI_VISUAL,
						bidiVisual.getValue());
			}
			((StylePropertiesWriter) xmlWriter).writeWidth(
					DocxElementNames.TBL_W,
					(WidthProperty) this.properties.getProperty(1000));
			final IntProperty justification = (IntProperty) this.properties
					.getProperty(1013);
			// The justification is handed on as an int, and writeJustification decides how it
			// maps.
			if (justification != null) {
				((StylePropertiesWriter) xmlWriter)
						.writeJustification(DocxElementNames.JC,
								justification.getValue());
			}
			((StylePropertiesWriter) xmlWriter).writeWidth(
					DocxElementNames.TBL_CELL_SPACING,
					(WidthProperty) this.properties.getProperty(1001));
			((StylePropertiesWriter) xmlWriter).writeWidth(
					DocxElementNames.TBL_IND,
					(WidthProperty) this.properties.getProperty(1002));
			// Border ids are 1007 top, 1008 bottom, 1009 left, 1010 right, 1011 insideH and 1012
			// insideV. Output order is set by borderEntries.
			final BorderProperty topBorder = (BorderProperty) this.properties
					.getProperty(1007);
			final BorderProperty leftBorder = (BorderProperty) this.properties
					.getProperty(1009);
			final BorderProperty bottomBorder = (BorderProperty) this.properties
					.getProperty(1008);
			final BorderProperty rightBorder = (BorderProperty) this.properties
					.getProperty(1010);
			final BorderProperty insideHBorder = (BorderProperty) this.properties
					.getProperty(1011);
			final BorderProperty insideVBorder = (BorderProperty) this.properties
					.getProperty(1012);
			// tblBorders is written only when at least one of the six borders is set. Null entries
			// are still passed in their slots.
			if (topBorder != null || leftBorder != null
					|| bottomBorder != null
					|| rightBorder != null
					|| insideHBorder != null
					|| insideVBorder != null) {
				final BorderEntry[] borderEntries = new BorderEntry[6];
				borderEntries[0] = new BorderEntry(
						DocxElementNames.TOP, topBorder);
				borderEntries[1] = new BorderEntry(
						DocxElementNames.LEFT, leftBorder);
				borderEntries[2] = new BorderEntry(
						DocxElementNames.BOTTOM, bottomBorder);
				borderEntries[3] = new BorderEntry(
						DocxElementNames.RIGHT, rightBorder);
				borderEntries[4] = new BorderEntry(
						DocxElementNames.INSIDE_H, insideHBorder);
				borderEntries[5] = new BorderEntry(
						DocxElementNames.INSIDE_V, insideVBorder);
				((StylePropertiesWriter) xmlWriter).writeBorders(
						DocxElementNames.TBL_BORDERS, borderEntries);
			}
			((StylePropertiesWriter) xmlWriter).writeShading(
					DocxElementNames.SHD,
					(ColorProperty) this.properties.getProperty(1014),
					(ColorProperty) this.properties.getProperty(1015),
					(IntProperty) this.properties.getProperty(1016));
			((StylePropertiesWriter) xmlWriter)
					.writeTableLayout((IntProperty) this.properties
							.getProperty(1018));
			// Margin ids are 1003 top, 1004 bottom, 1005 left and 1006 right. Children are written
			// top, left, bottom, right, and only for the sides that are present.
			final WidthProperty topMargin = (WidthProperty) this.properties
					.getProperty(1003);
			final WidthProperty bottomMargin = (WidthProperty) this.properties
					.getProperty(1004);
			final WidthProperty leftMargin = (WidthProperty) this.properties
					.getProperty(1005);
			final WidthProperty rightMargin = (WidthProperty) this.properties
					.getProperty(1006);
			// The tblCellMar container is emitted only when at least one margin exists, so an
			// empty container never appears.
			if (topMargin != null || bottomMargin != null
					|| leftMargin != null
					|| rightMargin != null) {
				xmlWriter.writeOpenElement(DocxElementNames.TBL_CELL_MAR);
				if (topMargin != null) {
					((StylePropertiesWriter) xmlWriter).writeWidth(
							DocxElementNames.TOP, topMargin);
				}
				if (leftMargin != null) {
					((StylePropertiesWriter) xmlWriter).writeWidth(
							DocxElementNames.LEFT, leftMargin);
				}
				if (bottomMargin != null) {
					((StylePropertiesWriter) xmlWriter).writeWidth(
							DocxElementNames.BOTTOM, bottomMargin);
				}
				if (rightMargin != null) {
					((StylePropertiesWriter) xmlWriter).writeWidth(
							DocxElementNames.RIGHT, rightMargin);
				}
				xmlWriter.writeEndElement(DocxElementNames.TBL_CELL_MAR);
			}
			// Clearing the properties means a repeated writeContent call writes nothing until
			// setProperties is called again.
			this.properties = null;
		}
	}

	/**
	 * The element name is "tblPr".
	 */
	public TablePropertiesWriter(final DocxWriterContext documentWriterContext) {
		super("tblPr".getBytes(), documentWriterContext);
	}
}
