/*
 * Writes each document style as one style element, taking the style list from the writer context's
 * state. writeAllStyles walks the styles by position and sets the shared style and index fields
 * before each writeTo. The attribute and content overrides then read those fields to emit the
 * type, flags, style id, name, references to other styles and the property blocks. Style ids come
 * from context.getNameAt, indexed by style position, so this style's own id and every reference to
 * another style resolve through the same table. The property blocks are delegated to the writer,
 * which must be a StylePropertiesWriter.
 */
package com.lanrobex.office.word.convert.docx.parts;

import com.lanrobex.office.OOXML.writers.XmlWriter;
import com.lanrobex.office.word.convert.docx.DocxElementNames;
import com.lanrobex.office.word.convert.docx.DocxWriterContext;
import com.lanrobex.office.word.docmodel.properties.BooleanProperty;
import com.lanrobex.office.word.docmodel.properties.ElementProperties;
import com.lanrobex.office.word.docmodel.properties.Property;
import com.lanrobex.office.word.docmodel.style.NumberingStyle;
import com.lanrobex.office.word.docmodel.style.ParagraphStyle;
import com.lanrobex.office.word.docmodel.style.SpanStyle;
import com.lanrobex.office.word.docmodel.style.Style;
import com.lanrobex.office.word.docmodel.style.Styles;
import com.lanrobex.office.word.docmodel.style.TableStyle;

public final class StyleElementWriter extends DocumentPartWriter {

	/**
	 * The current style and its position in Styles; writeAllStyles overwrites both on each
	 * iteration before calling writeTo.
	 */
	Style style;
	int index;

	public StyleElementWriter(DocxWriterContext context) {
		super("style".getBytes(), context);
	}

	@Override
	public final void writeAttributes(XmlWriter writer) {
		// Nothing is written while no style has been set.
		if (style != null) {
			byte[] valNameSet = null;
			int styleType = style.getStyleType();
			// Type codes 0 to 3 select paragraph, character, table and numbering; any other code
			// leaves the type value null.
			if (styleType == 0) {
				valNameSet = DocxElementNames.PARAGRAPH;
			}
			if (styleType == 1) {
				valNameSet = DocxElementNames.CHARACTER;
			}
			if (styleType == 2) {
				valNameSet = DocxElementNames.TABLE;
			}
			if (styleType == 3) {
				valNameSet = DocxElementNames.NUMBERING;
			}
			writer.writeRawAttribute(DocxElementNames.TYPE, valNameSet);
			if (style.isDefault()) {
				writer.writeRawAttribute(DocxElementNames.DEFAULT,
						DocxElementNames.TRUE_VALUE);
			}
			if (style.isCustomStyle()) {
				writer.writeRawAttribute(DocxElementNames.CUSTOM_STYLE,
						DocxElementNames.TRUE_VALUE);
			}
			// The id is looked up by this style's position, which is the same table used to
			// resolve the based-on, next and link references.
			writer.writeStringAttribute(DocxElementNames.STYLE_ID,
					context.getNameAt(index));
		}
	}

	@Override
	public final void writeContent(XmlWriter writer) {
		// Elements follow a fixed order: name, basedOn, next, link, hidden, uiPriority,
		// semiHidden, unhideWhenUsed, qFormat, then property blocks. The property blocks cast the
		// writer to StylePropertiesWriter, so any other XmlWriter raises ClassCastException.
		if (style != null) {
			// Name
			String styleName = style.getName();
			writer.writeStringElement(DocxElementNames.NAME, styleName);
			// Based-on style
			if (!style.isDefault()) {
				int styleIndex = style.getBaseId();
				String styleID = this.context.getNameAt(styleIndex);
				if (styleID != null) {
					writer.writeStringElement(DocxElementNames.BASED_ON, styleID);
				}
			}
			// Next paragraph style
			if (style instanceof ParagraphStyle) {
				int nextStyleIndex = ((ParagraphStyle) style).getNextId();
				// -1 marks no next style; the looked-up name is written without a null check.
				if (nextStyleIndex != -1) {
					String styleID = context.getNameAt(nextStyleIndex);
					writer.writeStringElement(DocxElementNames.NEXT,
							styleID);
				}
			}
			// Linked style
			if (style instanceof SpanStyle) {
				int linkedStyleIndex = ((SpanStyle) style).getLinkStyleId();
				if (linkedStyleIndex != -1) {
					String styleID = context.getNameAt(linkedStyleIndex);
					writer.writeStringElement(DocxElementNames.LINK,
							styleID);
				}
			}
			if (style.isHidden()) {
				writer.writeBooleanElement(DocxElementNames.HIDDEN, true);
			}
			// UI priority
			writer.writeValAttribute(DocxElementNames.UI_PRIORITY, style.getPriority());
			if (style.isSemiHidden()) {
				writer.writeBooleanElement(DocxElementNames.SEMI_HIDDEN, true);
			}
			if (style.isUnhideWhenUsed()) {
				writer.writeBooleanElement(DocxElementNames.UNHIDE_WHEN_USED, true);
			}
			if (style.isQFormat()) {
				writer.writeBooleanElement(DocxElementNames.Q_FORMAT, true);
			}
			// Paragraph style properties
			if (style instanceof ParagraphStyle) {
				((StylePropertiesWriter) writer)
						.writeParagraphProperties(((ParagraphStyle) style).getParagraphProperties());
			}

			// Run properties
			if (style instanceof SpanStyle) {
				((StylePropertiesWriter) writer).writeRunProperties(((SpanStyle) style).getSpanProperties());
			}
			// Numbering/list style properties
			if (style instanceof NumberingStyle) {
				((StylePropertiesWriter) writer).writeParagraphProperties(((NumberingStyle) style).getParagraphProperties());
			}
			// Table style
			if (style instanceof TableStyle) {
				TableStyle.TableFormat property = ((TableStyle) style)
						.getWholeTableFormat();
				// Conditional formats are written only when a whole-table format exists. Its
				// paragraph, run and table properties go first, then one tblStylePr for each
				// non-null condition.
				if (property != null) {
					ElementProperties paragraphProperties = property.getParagraphProperties();
					((StylePropertiesWriter) writer)
							.writeParagraphProperties(paragraphProperties);
					ElementProperties runProperties = property.getSpanProperties();
					((StylePropertiesWriter) writer)
							.writeRunProperties(runProperties);
					ElementProperties tableProperties = property.getTableProperties();
					((StylePropertiesWriter) writer)
							.writeTableProperties(tableProperties);
					writeTableFormat(writer, DocxElementNames.WHOLE_TABLE,
							((TableStyle) style).getWholeTableCondFormat());
					writeTableFormat(writer, DocxElementNames.FIRST_ROW,
							((TableStyle) style).getFirstRowFormat());
					writeTableFormat(writer, DocxElementNames.LAST_ROW,
							((TableStyle) style).getLastRowFormat());
					writeTableFormat(writer, DocxElementNames.FIRST_COL,
							((TableStyle) style).getFirstColumnFormat());
					writeTableFormat(writer, DocxElementNames.LAST_COL,
							((TableStyle) style).getLastColumnFormat());
					writeTableFormat(writer, DocxElementNames.BAND1_VERT,
							((TableStyle) style).getOddColumnFormat());
					writeTableFormat(writer, DocxElementNames.BAND2_VERT,
							((TableStyle) style).getEvenColumnFormat());
					writeTableFormat(writer, DocxElementNames.BAND1_HORZ,
							((TableStyle) style).getOddRowFormat());
					writeTableFormat(writer, DocxElementNames.BAND2_HORZ,
							((TableStyle) style).getEvenRowFormat());
					// The corner cells map to getCellFormat indices as NE 0, NW 1, SW 3 and SE 2.
					writeTableFormat(writer, DocxElementNames.NE_CELL,
							((TableStyle) style).getCellFormat(0));
					writeTableFormat(writer, DocxElementNames.NW_CELL,
							((TableStyle) style).getCellFormat(1));
					writeTableFormat(writer, DocxElementNames.SW_CELL,
							((TableStyle) style).getCellFormat(3));
					writeTableFormat(writer, DocxElementNames.SE_CELL,
							((TableStyle) style).getCellFormat(2));
				}
			}
		}
	}

	/**
	 * Styles are written in Styles order, and i doubles as the style-id index, so Styles and the
	 * context's name table must share positions.
	 */
	public final void writeAllStyles(XmlWriter writer) {
		Styles styles = this.context.getState().getStyles();
		for (int i = 0; i < styles.size(); i++) {
			style = styles.getStyle(i);
			index = i;
			writeTo(writer);
		}
	}

	/**
	 * Emits one tblStylePr with the given type and five property groups; a null format writes
	 * nothing, and each group's writer skips its own null input.
	 */
	private static void writeTableFormat(XmlWriter writer, byte[] formatType,
			TableStyle.TableFormat property) {
		if (property != null) {
			writer.writeElementWithBytesAttribute(DocxElementNames.TBL_STYLE_PR,
					DocxElementNames.TYPE, formatType);
			((StylePropertiesWriter) writer).writeParagraphProperties(property.getParagraphProperties());
			((StylePropertiesWriter) writer).writeRunProperties(property.getSpanProperties());
			((StylePropertiesWriter) writer).writeTableProperties(property.getTableProperties());
			((StylePropertiesWriter) writer).writeTableRowProperties(property.getRowProperties());
			((StylePropertiesWriter) writer).writeTableCellProperties(property.getCellProperties());
			writer.writeEndElement(DocxElementNames.TBL_STYLE_PR);
		}
	}

}
