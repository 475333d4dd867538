/*
 * Writes a table cell's properties element from an ElementProperties set given through
 * setProperties, then clears that set so it is written only once. Output order is width, grid
 * span, vertical merge, borders, shading, margins and vertical alignment; the order of the writes
 * is the order of the elements in the XML. Most of the writing goes through StylePropertiesWriter
 * helpers, so writeContent must receive an XmlWriter that is a StylePropertiesWriter, or the casts
 * fail. The grid span falls back to defaultGridSpan when the cell has no span of its own.
 */
package com.lanrobex.office.word.convert.docx.parts;

import com.lanrobex.office.OOXML.writers.XmlWriter;
import com.lanrobex.office.word.convert.docx.DocxElementNames;
import com.lanrobex.office.word.convert.docx.DocxWriterContext;
import com.lanrobex.office.word.docmodel.properties.BorderProperty;
import com.lanrobex.office.word.docmodel.properties.ColorProperty;
import com.lanrobex.office.word.docmodel.properties.ElementProperties;
import com.lanrobex.office.word.docmodel.properties.IntProperty;
import com.lanrobex.office.word.docmodel.properties.WidthProperty;

public final class TableCellPropertiesWriter extends DocumentPartWriter {
	
	/**
	 * This holds the pending properties. When it is null, writeContent writes nothing. It is reset
	 * to null after each write.
	 */
	protected ElementProperties properties;
	/**
	 * -1 means no default span and is set by the constructor.
	 */
	protected int defaultGridSpan;

	/**
	 * This value is read only when the properties have no grid span (id 501). Pass -1 to suppress
	 * the fallback.
	 */
	public final void setDefaultGridSpan(int defaultGridSpan) {
        this.defaultGridSpan = defaultGridSpan;
    }

	public final void setProperties(final ElementProperties properties) {
		this.properties = properties;
	}

	@Override
	public final void writeContent(final XmlWriter xmlWriter) {
		if (this.properties != null) {
			final WidthProperty cellWidth = (WidthProperty) this.properties
					.getProperty(503);
			if (cellWidth != null) {
				((StylePropertiesWriter) xmlWriter).writeWidth(
						DocxElementNames.TC_W, cellWidth);
			}
			final IntProperty gridSpan = (IntProperty) this.properties
					.getProperty(501);
			// Precedence is: explicit property 501 first, then defaultGridSpan if it is not -1,
			// otherwise no gridSpan element.
			if (gridSpan != null) {
				((StylePropertiesWriter) xmlWriter).writeValAttribute(
						DocxElementNames.GRID_SPAN, gridSpan.getValue());
			} else if (this.defaultGridSpan != -1) {
				// The span that AbstractBodyWriter computed from the table grid.
				((StylePropertiesWriter) xmlWriter).writeValAttribute(
						DocxElementNames.GRID_SPAN, this.defaultGridSpan);
			}
			final IntProperty verticalMerge = (IntProperty) this.properties
					.getProperty(519);
			// Value 0 writes vMerge restart and 1 writes continue. Any other value writes no
			// vMerge element.
			if (verticalMerge != null) {
				if (verticalMerge.getValue() == 0) {
					((StylePropertiesWriter) xmlWriter)
							.writeRawElement(DocxElementNames.V_MERGE,
									DocxElementNames.RESTART);
				}
				if (verticalMerge.getValue() == 1) {
					((StylePropertiesWriter) xmlWriter)
							.writeRawElement(DocxElementNames.V_MERGE,
									DocxElementNames.CONTINUE);
				}
			}
			// The property ids do not follow the output order: top is 508, bottom 509, left 510
			// and right 511. The output order is fixed by borderEntries.
			final BorderProperty topBorder = (BorderProperty) this.properties
					.getProperty(508);
			final BorderProperty leftBorder = (BorderProperty) this.properties
					.getProperty(510);
			final BorderProperty bottomBorder = (BorderProperty) this.properties
					.getProperty(509);
			final BorderProperty rightBorder = (BorderProperty) this.properties
					.getProperty(511);
			final BorderProperty insideHBorder = (BorderProperty) this.properties
					.getProperty(512);
			final BorderProperty insideVBorder = (BorderProperty) this.properties
					.getProperty(513);
			final BorderProperty tl2brBorder = (BorderProperty) this.properties
					.getProperty(520);
			final BorderProperty tr2blBorder = (BorderProperty) this.properties
					.getProperty(521);
			// The borders element is written only when at least one of the eight borders is set.
			// When it is, all eight entries are passed, including those whose border is null.
			if (topBorder != null || leftBorder != null
					|| bottomBorder != null
					|| rightBorder != null
					|| insideHBorder != null
					|| insideVBorder != null
					|| tl2brBorder != null || tr2blBorder != null) {
				// Entries are in output order: top, left, bottom, right, insideH, insideV, tl2br,
				// tr2bl.
				final BorderEntry[] borderEntries = new BorderEntry[8];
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
				borderEntries[6] = new BorderEntry(
						DocxElementNames.TL2BR, tl2brBorder);
				borderEntries[7] = new BorderEntry(
						DocxElementNames.TR2BL, tr2blBorder);
				((StylePropertiesWriter) xmlWriter).writeBorders(
						DocxElementNames.TC_BORDERS, borderEntries);
			}
			((StylePropertiesWriter) xmlWriter).writeShading(
					DocxElementNames.SHD,
					(ColorProperty) this.properties.getProperty(515),
					(ColorProperty) this.properties.getProperty(516),
					(IntProperty) this.properties.getProperty(517));
			// Margin ids are 504 top, 505 bottom, 506 left and 507 right, but the children are
			// written in the order top, left, bottom, right.
			final WidthProperty topMargin = (WidthProperty) this.properties
					.getProperty(504);
			final WidthProperty bottomMargin = (WidthProperty) this.properties
					.getProperty(505);
			final WidthProperty leftMargin = (WidthProperty) this.properties
					.getProperty(506);
			final WidthProperty rightMargin = (WidthProperty) this.properties
					.getProperty(507);
			// The margin container is opened only when at least one margin exists, so an empty
			// container is never emitted. Each missing side is left out.
			if (topMargin != null || bottomMargin != null
					|| leftMargin != null
					|| rightMargin != null) {
				xmlWriter.writeOpenElement(DocxElementNames.TC_MAR);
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
				xmlWriter.writeEndElement(DocxElementNames.TC_MAR);
			}
			final IntProperty verticalAlignment = (IntProperty) this.properties
					.getProperty(514);
			if (verticalAlignment != null) {
				byte[] alignment = null;
				// Value 0 maps to top, 1 to center, 2 to both and 3 to bottom. Any other value
				// leaves alignment null, and no vAlign element is written.
				switch (verticalAlignment.getValue()) {
				case 0: {
					alignment = DocxElementNames.TOP;
					break;
				}
				case 1: {
					alignment = DocxElementNames.CENTER;
					break;
				}
				case 2: {
					alignment = DocxElementNames.BOTH;
					break;
				}
				case 3: {
					alignment = DocxElementNames.BOTTOM;
					break;
				}
				}
				if (alignment != null) {
					((StylePropertiesWriter) xmlWriter)
							.writeRawElement(DocxElementNames.V_ALIGN,
									alignment);
				}
			}
			// Clearing the properties means a second writeContent call writes nothing until
			// setProperties is called again.
			this.properties = null;
		}
	}
	
	/**
	 * The element name is "tcPr". A defaultGridSpan of -1 means that, until it is set, only an
	 * explicit span property produces a gridSpan.
	 */
	public TableCellPropertiesWriter(final DocxWriterContext documentWriterContext) {
        super("tcPr".getBytes(), documentWriterContext);
        this.defaultGridSpan = -1;
    }
}
