/*
 * Turns a section's property set into sectPr children: header and footer references resolved to
 * relationship ids through the context, footnote and endnote settings, break type, page size,
 * margins, paper tray, columns, the title page flag and finally any tracked change. Each group is
 * written only when at least one of its property ids is present, so an empty set yields no
 * children. setProperties must be called before each write, since writeContent returns at once
 * while the field is null and clears it after a full write.
 */
package com.lanrobex.office.word.convert.docx.parts;

import com.lanrobex.office.OOXML.writers.XmlWriter;
import com.lanrobex.office.word.convert.docx.DocxElementNames;
import com.lanrobex.office.word.convert.docx.DocxWriterContext;
import com.lanrobex.office.word.docmodel.properties.BooleanProperty;
import com.lanrobex.office.word.docmodel.properties.ColumnElement;
import com.lanrobex.office.word.docmodel.properties.ColumnsProperty;
import com.lanrobex.office.word.docmodel.properties.ContainerProperty;
import com.lanrobex.office.word.docmodel.properties.ElementProperties;
import com.lanrobex.office.word.docmodel.properties.IntProperty;
import com.lanrobex.office.word.docmodel.properties.NoteDefinitionProperty;
import com.lanrobex.office.word.docmodel.properties.StringProperty;

	public final class SectionPropertiesWriter extends DocumentPartWriter
	{
		protected ElementProperties properties;

		public SectionPropertiesWriter(DocxWriterContext dc) {
			super("sectPr".getBytes(), dc);
		}

		/**
		 * Writes an empty reference element with a type attribute and the relationship id as a
		 * qualified attribute whose prefix is looked up by the relationships namespace URI rather
		 * than fixed.
		 */
		private static void writeRelationship(XmlWriter writer, byte[] tag, byte[] type, String relationId)
		{
			writer.writeStartElementName(tag);
			writer.writeRawAttribute(DocxElementNames.type, type);
			writer.writeQualifiedAttribute(
					writer.lookupPrefix("http://schemas.openxmlformats.org/officeDocument/2006/relationships"),
					DocxElementNames.relationshipId, relationId.getBytes());
			writer.endEmptyTag();
		}
		
		/**
		 * Maps a note position 0 to 3 to pageBottom, beneathText, sectEnd or docEnd; any other
		 * value returns null, which writeNoteProperties replaces with its default.
		 */
		private static byte[] sectionTypeName(int type) {
			byte[] b = null;
			switch (type) {
			case 0:
				b = DocxElementNames.pageBottom;
				break;
			case 1:
				b = DocxElementNames.beneathText;
				break;
			case 2:
				b = DocxElementNames.sectEnd;
				break;
			case 3:
				b = DocxElementNames.docEnd;
				break;
			}
			return b;
		}

		public final void setProperties(ElementProperties properties) {
			this.properties = properties;
		}

		@Override
		public final void writeContent(XmlWriter writer) {
			if (properties == null)
				return;

			IntProperty prop;

			// First Header
			prop = (IntProperty) properties
					.getProperty(319);
			// Headers use ids 319 first, 321 even, 320 default and footers 322 first, 324 even,
			// 323 default; each value goes through the context to a relationship id, and
			// references come out in first, even, default order.
			if (prop != null) {
				String relation = context.getHeaderId(prop.getValue());
				writeRelationship(writer, DocxElementNames.headerReference, DocxElementNames.first,
						relation);
			}

			// Even Header
			prop = (IntProperty) properties
					.getProperty(321);
			if (prop != null) {
				String relation = context.getHeaderId(prop.getValue());
				writeRelationship(writer, DocxElementNames.headerReference, DocxElementNames.even,
						relation);
			}

			// Other Pages Header
			prop = (IntProperty) properties
					.getProperty(320);
			if (prop != null) {
				String relation = context.getHeaderId(prop.getValue());
				writeRelationship(writer, DocxElementNames.headerReference, DocxElementNames.defaultValue,
						relation);
			}

			// First Footer
			prop = (IntProperty) properties
					.getProperty(322);
			if (prop != null) {
				String relation = context.getFooterId(prop.getValue());
				writeRelationship(writer, DocxElementNames.footerReference, DocxElementNames.first,
						relation);
			}

			// Even Footer
			prop = (IntProperty) properties
					.getProperty(324);
			if (prop != null) {
				String relation = context.getFooterId(prop.getValue());
				writeRelationship(writer, DocxElementNames.footerReference, DocxElementNames.even,
						relation);
			}

			// Other Pages Footer
			prop = (IntProperty) properties
					.getProperty(323);
			if (prop != null) {
				String relation = context.getFooterId(prop.getValue());
				writeRelationship(writer, DocxElementNames.footerReference, DocxElementNames.defaultValue,
						relation);
			}

			
			NoteDefinitionProperty fnDef;

			// Footnote definition
			fnDef = (NoteDefinitionProperty) properties
					.getProperty(315);
			// Footnotes compare against default position 0 and format 0, endnotes against 3 and 3,
			// so only values differing from those defaults are written.
			if (fnDef != null) {
				writeNoteProperties(DocxElementNames.footnotePr, writer, fnDef, 0, 0);
			}

			// Endnote definition
			fnDef = (NoteDefinitionProperty) properties
					.getProperty(316);
			if (fnDef != null) {
				writeNoteProperties("endnotePr".getBytes(), writer, fnDef, 3, 3);
			}

			// Section type (even/odd/page/...)
			IntProperty sectionType = (IntProperty) properties
					.getProperty(300);
			// Break type 0 to 4 maps to nextPage, nextColumn, continuous, evenPage, oddPage; any
			// other value falls back to nextPage, so a present property always yields a type
			// element.
			if (sectionType != null) {
				byte[] tname = null;
				switch (sectionType.getValue()) {
				case 0:
					tname = DocxElementNames.nextPage;
					break;
				case 1:
					tname = DocxElementNames.nextColumn;
					break;
				case 2:
					tname = DocxElementNames.continuous;
					break;
				case 3:
					tname = DocxElementNames.evenPage;
					break;
				case 4:
					tname = DocxElementNames.oddPage;
					break;
				default:
					tname = DocxElementNames.nextPage;
				}
				writer.writeRawElement(DocxElementNames.type, tname);
			}

			// Page size
			IntProperty pageOrientation = (IntProperty) properties
					.getProperty(301);
			IntProperty pageWidth = (IntProperty) properties
					.getProperty(303);
			IntProperty pageHeight = (IntProperty) properties
					.getProperty(302);
			// pgSz appears if any of orientation 301, width 303 or height 302 is set; orient is
			// written only for value 1, e.g. orientation 0 with only a width writes just the width
			// attribute.
			if (pageOrientation != null || pageWidth != null
					|| pageHeight != null) {
				writer.writeStartElementName(DocxElementNames.pgSz);
				if (pageWidth != null)
					writer.writeIntAttribute(DocxElementNames.width, pageWidth.getValue());
				if (pageHeight != null)
					writer.writeIntAttribute(DocxElementNames.height, pageHeight.getValue());
				if (pageOrientation != null && pageOrientation.getValue() == 1)
					writer.writeRawAttribute(DocxElementNames.orient, DocxElementNames.landscape);
				writer.endEmptyTag();
			}

			// Page margin
			IntProperty topMargin = (IntProperty) properties
					.getProperty(304);
			IntProperty leftMargin = (IntProperty) properties
					.getProperty(307);
			IntProperty bottomMargin = (IntProperty) properties
					.getProperty(305);
			IntProperty rightMargin = (IntProperty) properties
					.getProperty(306);
			IntProperty gutter = (IntProperty) properties
					.getProperty(310);
			IntProperty headerMargin = (IntProperty) properties
					.getProperty(309);
			IntProperty footerMargin = (IntProperty) properties
					.getProperty(308);

			// pgMar collects seven optional ids: top 304, left 307, bottom 305, right 306, gutter
			// 310, header 309, footer 308; each present one becomes an attribute in that order.
			if (topMargin != null || leftMargin != null || bottomMargin != null
					|| rightMargin != null || gutter != null
					|| headerMargin != null || footerMargin != null) {
				writer.writeStartElementName(DocxElementNames.pgMar);
				if (topMargin != null)
					writer.writeIntAttribute(DocxElementNames.top, topMargin.getValue());
				if (leftMargin != null)
					writer.writeIntAttribute(DocxElementNames.left, leftMargin.getValue());
				if (bottomMargin != null)
					writer.writeIntAttribute(DocxElementNames.bottom, bottomMargin.getValue());
				if (rightMargin != null)
					writer.writeIntAttribute(DocxElementNames.right, rightMargin.getValue());
				if (gutter != null)
					writer.writeIntAttribute(DocxElementNames.gutter, gutter.getValue());
				if (headerMargin != null)
					writer.writeIntAttribute(DocxElementNames.header, headerMargin.getValue());
				if (footerMargin != null)
					writer.writeIntAttribute(DocxElementNames.footer, footerMargin.getValue());
				writer.endEmptyTag();
			}

			// Paper tray
			IntProperty paperTray = (IntProperty) properties
					.getProperty(311);
			// Only the first-page tray is written, its value unchanged as paperSrcFirst.
			if (paperTray != null) {
				writer.writeStartElementName(DocxElementNames.paperSrc);
				writer.writeIntAttribute(DocxElementNames.paperSrcFirst, paperTray.getValue());
				writer.endEmptyTag();
			}

			// Columns
			IntProperty columnNum = (IntProperty) properties
					.getProperty(312);
			IntProperty columnSpace = (IntProperty) properties
					.getProperty(313);
			BooleanProperty separator = (BooleanProperty) properties
					.getProperty(314);
			BooleanProperty equalSize = (BooleanProperty) properties
					.getProperty(318);
			ColumnsProperty cols = (ColumnsProperty) properties
					.getProperty(317);
			if (columnNum != null || columnSpace != null || separator != null
					|| equalSize != null || cols != null) {
				writer.writeStartElementName(DocxElementNames.cols);
				if (equalSize != null)
					writer.writeBooleanAttribute(DocxElementNames.equalWidth, equalSize.getValue());
				if (columnSpace != null)
					writer.writeIntAttribute(DocxElementNames.space, columnSpace.getValue());
				if (columnNum != null)
					writer.writeIntAttribute(DocxElementNames.num, columnNum.getValue());
				if (separator != null)
					writer.writeBooleanAttribute(DocxElementNames.sep, separator.getValue());
				// With a column list the start tag is closed and a matching end tag wraps the col
				// children; without one cols stays an empty tag.
				if (cols != null) {
					writer.endStartTag();
					for (int nCols = cols.getElementCount(), i = 0; i < nCols; i++) {
						ColumnElement ce = (ColumnElement) cols.getElement(i);
						writer.writeStartElementName(DocxElementNames.col);
						// A width of -1 and a space of 0 are skipped, e.g. width 3000 with space 0
						// gives a col carrying only the width attribute.
						if (ce.getWidth() != -1)
							writer.writeIntAttribute(DocxElementNames.width, ce.getWidth());
						if (ce.getSpaceBeforeFollowingColumn() != 0)
							writer.writeIntAttribute(DocxElementNames.space,
									ce.getSpaceBeforeFollowingColumn());
						writer.endEmptyTag();
					}
					writer.writeEndElement(DocxElementNames.cols);
				} else {
					writer.endEmptyTag();
				}
			}

			// Different first page?
			BooleanProperty titlePage = (BooleanProperty) properties
					.getProperty(325);
			// A false or missing title page flag writes nothing.
			if (titlePage != null && titlePage.getValue()) {
				writer.writeEmptyElement(DocxElementNames.titlePg);
			}

			// The tracked change comes last: writing its nested sectPr may reuse this writer.
			ContainerProperty change = (ContainerProperty) properties.getProperty(0x18c);
			// A change container with no inner set is skipped; ids 0x18e and 0x18d are passed as
			// the two strings in that order.
			if (change != null && change.getProperties() != null) {
				((StylePropertiesWriter) writer).writeSectionChange(change.getProperties(),
						(StringProperty) properties.getProperty(0x18e), (StringProperty) properties.getProperty(0x18d));
			}
			// Cleared only after the nested change is written, so each setProperties call serves
			// one write.
			properties = null;
		}

		/**
		 * Always opens and closes tag, so a definition matching every default still yields an
		 * empty element.
		 */
		private static void writeNoteProperties(byte[] tag,
				XmlWriter writer,
				NoteDefinitionProperty def,
				int defPos,
				int defNumberingFmt) {
			writer.writeOpenElement(tag);
				
			// E.g. an endnote position of 7 differs from 3, sectionTypeName(7) gives null, and the
			// default docEnd is written instead.
			if (def.getPos() != defPos) {
				byte[] s = sectionTypeName(def.getPos());
				if (s == null)
					s = sectionTypeName(defPos);
				writer.writeRawElement(DocxElementNames.pos, s);
			}
			int numFmt = def.getNumberingFormat();
			// The format name comes from ListLevelWriter.formatName, the same mapping used for
			// list levels.
			if (numFmt != defNumberingFmt) {
				byte[] s = ListLevelWriter.formatName(numFmt);
				writer.writeRawElement(DocxElementNames.numFmt, s);
			}
			int startAt = def.getStartNumber();
			// Numbering that starts at 1 writes no numStart.
			if (startAt != 1)
				writer.writeValAttribute(DocxElementNames.numStart, startAt);

			int restartType = def.getRestartType();
			// 0 writes no restart element; values other than 1 and 2 fall back to continuous.
			if (restartType != 0) {
				switch (restartType) {
				case 1: // RESTART_SECTION
					writer.writeRawElement(DocxElementNames.numRestart, DocxElementNames.eachSect);
					break;
				case 2: // RESTART_PAGE
					writer.writeRawElement(DocxElementNames.numRestart, DocxElementNames.eachPage);
					break;
				default:
					writer.writeRawElement(DocxElementNames.numRestart, DocxElementNames.continuous);
					break;
				}
			}
			writer.writeEndElement(tag);
		}
	}
