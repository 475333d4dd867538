/*
 * Writes a paragraph properties element from three sets: the paragraph's own properties, the run
 * properties of the paragraph mark, and optional section properties. Nothing is written unless the
 * paragraph set is present. Each property that is present becomes one child element, in a fixed
 * sequence. Borders, shading, justification, nested run and section properties and revision
 * changes are handed to the writer, which must be a StylePropertiesWriter. All three sets are
 * cleared after writing, so setProperties is needed before every element.
 */
package com.lanrobex.office.word.convert.docx.parts;

import com.lanrobex.office.OOXML.WordAttributes;
import com.lanrobex.office.OOXML.writers.XmlWriter;
import com.lanrobex.office.word.convert.docx.DocxElementNames;
import com.lanrobex.office.word.convert.docx.DocxWriterContext;
import com.lanrobex.office.word.docmodel.properties.BooleanProperty;
import com.lanrobex.office.word.docmodel.properties.BorderProperty;
import com.lanrobex.office.word.docmodel.properties.ColorProperty;
import com.lanrobex.office.word.docmodel.properties.ContainerProperty;
import com.lanrobex.office.word.docmodel.properties.ElementProperties;
import com.lanrobex.office.word.docmodel.properties.IntProperty;
import com.lanrobex.office.word.docmodel.properties.RevisionsProperties;
import com.lanrobex.office.word.docmodel.properties.StringProperty;
import com.lanrobex.office.word.docmodel.properties.TabElement;
import com.lanrobex.office.word.docmodel.properties.TabsProperty;

/**
 * Writes paragraph properties.
 * 
 */
public class ParagraphPropsWriter extends DocumentPartWriter {

	/**
	 * The mark and section sets are read only when properties is non-null, and each is written
	 * only when it is non-empty.
	 */
	protected ElementProperties properties, sectionProperties, markProperties;

	public ParagraphPropsWriter(DocxWriterContext context) {
		super("pPr".getBytes(), context);
	}

	/**
	 * The argument order is properties, mark, section, which differs from the order in which the
	 * fields are declared.
	 */
	public final void setProperties(ElementProperties properties,
			ElementProperties mark, ElementProperties section) {
		this.properties = properties;
		this.markProperties = mark;
		this.sectionProperties = section;
	}

	@Override
	public final void writeContent(XmlWriter writer) {
		if (properties != null) {
			IntProperty style = (IntProperty) properties
					.getProperty(0);
			if (style != null) {
				// Property 0 is a name-table index, resolved through the context.
				String sname = context.getNameAt(style.getValue());
				writer.writeStringElement(DocxElementNames.PARAGRAPH_STYLE, sname);
			}
			BooleanProperty bidi = (BooleanProperty) properties
					.getProperty(222);
			if (bidi != null) {
				writer.writeBooleanElement(DocxElementNames.BIDI,
						bidi.getValue());
			}
			BooleanProperty kinsoku = (BooleanProperty) properties
					.getProperty(223);
			if (kinsoku != null) {
				writer.writeBooleanElement(DocxElementNames.KINSOKU,
						kinsoku.getValue());
			}
			BooleanProperty keep = (BooleanProperty) properties
					.getProperty(224);
			if (keep != null) {
				writer.writeBooleanElement(DocxElementNames.KEEP_LINES,
						keep.getValue());
			}
			IntProperty listId = (IntProperty) properties
					.getProperty(209);
			// -1 means no list, and no numbering element is written. Otherwise the model index is
			// mapped with getLength, the same mapping NumberingWriter uses for instance ids, so
			// the reference points to that instance.
			if (listId != null && listId.getValue() != -1) {
				int id = context.getLength(listId.getValue());
				writer.writeOpenElement(DocxElementNames.NUMBERING_PROPERTIES);
				IntProperty level = (IntProperty) properties
						.getProperty(210);
				// The level index is optional, while the numbering id is always written after it.
				if (level != null) {
					writer.writeValAttribute(DocxElementNames.LEVEL_INDEX,
							level.getValue());
				}
				writer.writeValAttribute(DocxElementNames.NUM_ID, id);
				writer.writeEndElement(DocxElementNames.NUMBERING_PROPERTIES);
			}
			{
				BorderProperty top = (BorderProperty) properties
						.getProperty(214);
				BorderProperty left = (BorderProperty) properties
						.getProperty(216);
				BorderProperty bottom = (BorderProperty) properties
						.getProperty(215);
				BorderProperty right = (BorderProperty) properties
						.getProperty(217);
				BorderProperty between = (BorderProperty) properties
						.getProperty(218);
				BorderProperty bar = (BorderProperty) properties
						.getProperty(219);
				// The borders element is written only if at least one side is present. Absent
				// sides are still passed on as entries holding null.
				if ((top != null) || (left != null) || (bottom != null)
						|| (right != null) || (between != null)
						|| (bar != null)) {
					// The entry order is top, left, bottom, right, between, bar. This does not
					// follow the property ids: left is 216 and bottom is 215.
					BorderEntry[] borders = new BorderEntry[6];
					borders[0] = new BorderEntry(DocxElementNames.TOP, top);
					borders[1] = new BorderEntry(DocxElementNames.LEFT, left);
					borders[2] = new BorderEntry(DocxElementNames.BOTTOM, bottom);
					borders[3] = new BorderEntry(DocxElementNames.RIGHT, right);
					borders[4] = new BorderEntry(DocxElementNames.BETWEEN, between);
					borders[5] = new BorderEntry(DocxElementNames.BAR, bar);
					((StylePropertiesWriter)writer).writeBorders(DocxElementNames.PARAGRAPH_BORDERS, borders);
				}
			}
			{
				// Shading is handed to the writer even when all three properties are null;
				// writeShading decides what, if anything, to emit.
				ColorProperty col = (ColorProperty) properties
						.getProperty(211);
				ColorProperty back = (ColorProperty) properties
						.getProperty(212);
				IntProperty patt = (IntProperty) properties
						.getProperty(213);
				((StylePropertiesWriter)writer).writeShading(DocxElementNames.SHADING,col,
						back, patt);
			}
			{
				TabsProperty tabs = (TabsProperty) properties
						.getProperty(221);
				if (tabs != null) {
					writer.writeOpenElement(DocxElementNames.TABS);
					for (int i = 0; i < tabs.getElementCount(); i++) {
						TabElement e = (TabElement) tabs.getElement(i);
						writer.writeStartElementName(DocxElementNames.TAB);
						int alignment = e.getAlignment();
						// Alignment codes outside 0..6 write no value attribute. For example, code
						// 4 yields "decimal" from tabAlignments.
						if(alignment >= 0 && alignment <= 6){
							writer.writeRawAttribute(WordAttributes.VALUE, tabAlignments[alignment]);
						}
						int leader = e.getLeader();
						// A leader of 0, or one outside 1..6, writes no leader attribute, so index
						// 0 of tabLeaders is never read. For example, 2 yields "dot".
						if(leader != 0 && leader > 0 && leader <= 6){
							writer.writeRawAttribute(DocxElementNames.LEADER, tabLeaders[leader]);
						}
						// The position is always written, even when alignment and leader are
						// omitted.
						writer.writeRawAttribute(DocxElementNames.POSITION,
								String.valueOf(e.getPosition()).getBytes());
						writer.endEmptyTag();
					}
					writer.writeEndElement(DocxElementNames.TABS);
				}
			}
			BooleanProperty ctx = (BooleanProperty) properties
					.getProperty(220);
			if (ctx != null) {
				writer.writeBooleanElement(DocxElementNames.CONTEXTUAL_SPACING, ctx.getValue());

			}
			IntProperty indentLeft = (IntProperty) properties
					.getProperty(203);
			IntProperty indentRight = (IntProperty) properties
					.getProperty(204);
			IntProperty indentFirstLeft = (IntProperty) properties
					.getProperty(206);
			IntProperty indentFirstRight = (IntProperty) properties
					.getProperty(205);
			// The indent element appears only if at least one of the four properties is set, and
			// each attribute appears only for its own property.
			if (indentFirstLeft != null || indentFirstRight != null
					|| indentLeft != null || indentRight != null) {
				writer.writeStartElementName(DocxElementNames.INDENT);

				if (indentLeft != null) {
					writer.writeRawAttribute(DocxElementNames.INDENT_LEFT,
							String.valueOf(indentLeft.getValue()).getBytes());
				}
				if (indentRight != null) {
					writer.writeRawAttribute(DocxElementNames.INDENT_RIGHT,
							String.valueOf(indentRight.getValue()).getBytes());
				}
				if (indentFirstLeft != null) {
					writer.writeRawAttribute(DocxElementNames.INDENT_FIRST_LEFT,
							String.valueOf(indentFirstLeft.getValue()).getBytes());
				}
				if (indentFirstRight != null) {
					// Property 205 is a mode code, not a measurement: 0 and any unknown value give
					// the standard mode, while 1 and 2 map to their own modes.
					int code = indentFirstRight.getValue();
					byte[] b;
					switch (code) {
					case 0:
						b = DocxElementNames.INDENT_MODE_STANDARD;
						break;
					case 1:
						b = DocxElementNames.INDENT_MODE_ONE;
						break;
					case 2:
						b = DocxElementNames.INDENT_MODE_TWO;
						break;
					default:
						b = DocxElementNames.INDENT_MODE_STANDARD;
					}
					writer.writeRawAttribute(DocxElementNames.INDENT_FIRST_RIGHT, b);
				}

				writer.endEmptyTag();
			}
			IntProperty spacingBefore = (IntProperty) properties
					.getProperty(200);
			IntProperty spacingAfter = (IntProperty) properties
					.getProperty(201);
			IntProperty spacingLine = (IntProperty) properties
					.getProperty(202);
			// Before spacing and after spacing are written under the attribute names LEFT and
			// RIGHT respectively.
			if (spacingBefore != null || spacingAfter != null
					|| spacingLine != null) {
				writer.writeStartElementName(DocxElementNames.SPACING);
				if (spacingBefore != null) {
					writer.writeRawAttribute(DocxElementNames.LEFT,
							String.valueOf(spacingBefore.getValue()).getBytes());
				}
				if (spacingAfter != null) {
					writer.writeRawAttribute(DocxElementNames.RIGHT,
							String.valueOf(spacingAfter.getValue()).getBytes());
				}
				if (spacingLine != null) {
					// For example, 240 writes the line attribute with 240, while -240 writes the
					// exact attribute with 240.
					final int val = spacingLine.getValue();
					// Negative line values are written as their magnitude under a separate attribute.
					if (val >= 0) {
						writer.writeRawAttribute(DocxElementNames.LINE_SPACING,
								String.valueOf(val).getBytes());
					} else {
						writer.writeRawAttribute(DocxElementNames.EXACT_LINE_SPACING,
								String.valueOf(-val).getBytes());
					}
				}
				writer.endEmptyTag();
			}

			IntProperty justp = (IntProperty) properties
					.getProperty(208);
			if (justp != null) {
				((StylePropertiesWriter)writer).writeJustification(DocxElementNames.JUSTIFICATION,
						justp.getValue());
			}
			// Empty mark or section sets are skipped and never passed to the writer.
			if (markProperties != null && !markProperties.isEmpty()) {
				((StylePropertiesWriter)writer).writeRunProperties(markProperties);
			}
			if (sectionProperties != null && !sectionProperties.isEmpty()) {
				((StylePropertiesWriter)writer).writeSectionProperties(sectionProperties);
			}
			ContainerProperty revs = (ContainerProperty) properties
					.getProperty(296);
			if (revs != null) {
				// The revision container's properties must be a RevisionsProperties. Properties
				// 298 and 297 are passed as the two string arguments, in that order.
				RevisionsProperties list = (RevisionsProperties) revs.getProperties();
				((StylePropertiesWriter)writer).writeParagraphChange(list,
						(StringProperty) properties
								.getProperty(298),
						(StringProperty) properties
								.getProperty(297));
			}
			// Clearing all three sets means that a repeated write without setProperties outputs no
			// children.
			this.properties = null;
			this.markProperties = null;
			this.sectionProperties = null;
		}

	}

	/**
	 * Indexed by a tab's alignment code, 0..6.
	 */
	private static final byte[][] tabAlignments = new byte[][] {
		DocxElementNames.CLEAR,
		DocxElementNames.LEFT,
		DocxElementNames.CENTER,
		DocxElementNames.RIGHT,
		"decimal".getBytes(),
		DocxElementNames.BAR,
		DocxElementNames.NUM,
	};
	/**
	 * Indexed by leader code. Entries 0 and 1 are both "none", and writeContent reads only indexes
	 * 1..6.
	 */
	private static final byte[][] tabLeaders = new byte[][] {
		"none".getBytes(),
		"none".getBytes(),
		"dot".getBytes(),
		"hyphen".getBytes(),
		"underscore".getBytes(),
		"heavy".getBytes(),
		"middleDot".getBytes(),
	};
	
}
