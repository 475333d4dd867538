/*
 * Streams styles XML into a zip entry and holds the helpers that the style and property writers
 * call back into. Each property group has one sub-writer: paragraph, run, list level, table, row,
 * cell, section, and the paragraph, run and section change kinds. These are built in the
 * constructor and reused; each write method loads its sub-writer with fresh properties, then calls
 * writeTo(this), so the output lands in this same stream. Static name tables map model integer
 * codes to the enumeration strings written as attribute values, and range checks keep codes
 * outside a table from being written.
 */
package com.lanrobex.office.word.convert.docx.parts;

import com.lanrobex.office.OOXML.WordAttributes;
import com.lanrobex.office.OOXML.writers.XmlWriter;
import com.lanrobex.office.word.convert.docx.DocxElementNames;
import com.lanrobex.office.word.convert.docx.DocxWriterContext;
import com.lanrobex.office.word.docmodel.properties.BooleanProperty;
import com.lanrobex.office.word.docmodel.properties.BorderProperty;
import com.lanrobex.office.word.docmodel.properties.ColorProperty;
import com.lanrobex.office.word.docmodel.properties.ElementProperties;
import com.lanrobex.office.word.docmodel.properties.IntProperty;
import com.lanrobex.office.word.docmodel.properties.LvlDefinitionProperty;
import com.lanrobex.office.word.docmodel.properties.Property;
import com.lanrobex.office.word.docmodel.properties.StringProperty;
import com.lanrobex.office.word.docmodel.properties.ThemedColorProperty;
import com.lanrobex.office.word.docmodel.properties.WidthProperty;

import java.io.IOException;
import java.util.zip.ZipOutputStream;

public final class StylePropertiesWriter extends XmlWriter {

	private static final byte[][] JUSTIFICATION_VALUES = new byte[][] {
			"left".getBytes(), "center".getBytes(), "right".getBytes(),
			"both".getBytes(), "distribute".getBytes() };
	/**
	 * A position in this table is the model's border style code; writeBorder omits the val
	 * attribute for codes outside it.
	 */
	static final byte[][] BORDER_STYLE_NAMES = new byte[][] {
			"nil".getBytes(), "none".getBytes(), "single".getBytes(),
			"thick".getBytes(), "double".getBytes(), "dotted".getBytes(),
			"dashed".getBytes(), "dotDash".getBytes(), "dotDotDash".getBytes(),
			"triple".getBytes(), "thinThickSmallGap".getBytes(),
			"thickThinSmallGap".getBytes(),
			"thinThickThinSmallGap".getBytes(),
			"thinThickMediumGap".getBytes(),
			"thickThinMediumGap".getBytes(),
			"thinThickThinMediumGap".getBytes(),
			"thinThickLargeGap".getBytes(), "thickThinLargeGap".getBytes(),
			"thinThickThinLargeGap".getBytes(), "wave".getBytes(),
			"doubleWave".getBytes(), "dashSmallGap".getBytes(),
			"dashDotStroked".getBytes(), "threeDEmboss".getBytes(),
			"threeDEngrave".getBytes(), "outset".getBytes(), "inset".getBytes() };
	/**
	 * A position in this table is the model's shading pattern code, as read by writeShading.
	 */
	static final byte[][] SHADING_PATTERN_NAMES = new byte[][] {
			"nil".getBytes(), "clear".getBytes(), "solid".getBytes(),
			"horzStripe".getBytes(), "vertStripe".getBytes(),
			"reverseDiagStripe".getBytes(), "diagStripe".getBytes(), "horzCross".getBytes(), "diagCross".getBytes(),
			"thinHorzStripe".getBytes(), "thinVertStripe".getBytes(), "thinReverseDiagStripe".getBytes(), "thinDiagStripe".getBytes(),
			"thinHorzCross".getBytes(), "thinDiagCross".getBytes(),
			"pct5".getBytes(), "pct10".getBytes(), "pct12".getBytes(), "pct15".getBytes(),
			"pct20".getBytes(), "pct25".getBytes(), "pct30".getBytes(), "pct35".getBytes(),
			"pct37".getBytes(), "pct40".getBytes(), "pct45".getBytes(), "pct50".getBytes(),
			"pct55".getBytes(), "pct60".getBytes(), "pct62".getBytes(), "pct65".getBytes(),
			"pct70".getBytes(), "pct75".getBytes(), "pct80".getBytes(), "pct85".getBytes(),
			"pct87".getBytes(), "pct90".getBytes(), "pct95".getBytes() };

	/**
	 * Each sub-writer keeps what its last set call gave it, so a set call must come before each
	 * writeTo; one instance serves every element of its kind.
	 */
	protected ParagraphPropsWriter paragraphPropertiesWriter;
	protected RunPropertiesWriter runPropertiesWriter;
	protected ListLevelWriter listLevelWriter;
	protected TablePropertiesWriter tablePropertiesWriter;
	protected TableRowPropertiesWriter tableRowPropertiesWriter;
	protected TableCellPropertiesWriter tableCellPropertiesWriter;
	protected SectionPropertiesWriter sectionPropertiesWriter;
	protected ParagraphChangeWriter paragraphChangeWriter;
	protected RunChangeWriter runChangeWriter;
	protected SectionChangeWriter sectionChangeWriter;

	/**
	 * Opens the output through XmlWriter, which can throw IOException, then builds every
	 * sub-writer on the same context.
	 */
	public StylePropertiesWriter(ZipOutputStream stream, String filePath,
			DocxWriterContext context) throws IOException {
		super(stream, filePath);
		paragraphPropertiesWriter = new ParagraphPropsWriter(context);

		runPropertiesWriter = new RunPropertiesWriter(context);

		listLevelWriter = new ListLevelWriter(context);

		tablePropertiesWriter = new TablePropertiesWriter(context);

		tableRowPropertiesWriter = new TableRowPropertiesWriter(context);

		tableCellPropertiesWriter = new TableCellPropertiesWriter(context);

		sectionPropertiesWriter = new SectionPropertiesWriter(context);

		paragraphChangeWriter = new ParagraphChangeWriter(context);

		runChangeWriter = new RunChangeWriter(context);

		sectionChangeWriter = new SectionChangeWriter(context);

	}

	/**
	 * Masks to the low byte and ORs in 0xff00 so toHexString always yields four digits; dropping
	 * the first two leaves exactly two lowercase digits. Example: 10 gives ff0a, written as 0a; -1
	 * gives ffff, written as ff.
	 */
	public static byte[] toHexByte(int value) {
		return Integer.toHexString(0xff00 | value & 0xff).substring(2)
				.getBytes();
	}

	/**
	 * Same scheme for 32 bits: 0xff00000000L forces ten hex digits and the substring keeps eight.
	 * Example: 31 gives 0000001f, -1 gives ffffffff.
	 */
	public static byte[] toHexLong(int value) {
		return Long.toHexString(0xff00000000l | 0xffffffffL & value)
				.substring(2).getBytes();
	}

	/**
	 * Codes outside 0 to 4 write no element at all.
	 */
	public final void writeJustification(byte[] key, int index) {
		if (index >= 0 && index <= 4) {
			writeRawElement(key, JUSTIFICATION_VALUES[index]);
		}
	}

	/**
	 * A missing property writes nothing; a present one must be a BooleanProperty or the cast
	 * fails.
	 */
	public final void writeBooleanProperty(byte[] key,
			ElementProperties properties, int propertyID) {
		Property property = properties.getProperty(propertyID);
		if (property != null) {
			writeBooleanElementAlt(key, ((BooleanProperty) property).getValue());
		}
	}

	/**
	 * The element is still written when the style code is out of range, only without val; sz is
	 * left out when the size is 4.
	 */
	public final void writeBorder(byte[] key, BorderProperty border) {
		if (border != null) {
			writeStartElementName(key);
			int borderType = border.getBorderStyle();
			if (borderType >= 0 && borderType < BORDER_STYLE_NAMES.length) {
				writeRawAttribute(WordAttributes.VAL,
						BORDER_STYLE_NAMES[borderType]);
			}
			ColorProperty color = border.getColor();
			if (color != null) {
				writeColorAttributes(DocxElementNames.COLOR,
						DocxElementNames.THEME_COLOR, DocxElementNames.THEME_TINT,
						DocxElementNames.THEME_SHADE, color);
			}
			if (border.getSize() != 4) {
				writeIntAttribute(DocxElementNames.SZ, border.getSize());
			}
			this.endEmptyTag();
		}
	}

	/**
	 * The wrapper element is always written, even when no entry has a border; the array and each
	 * entry in it must be non-null.
	 */
	public final void writeBorders(byte[] key, BorderEntry[] borders) {
		writeOpenElement(key);
		for (int i = 0; i < borders.length; i++) {
			if (borders[i].border != null) {
				writeBorder(borders[i].name, borders[i].border);
			}
		}
		writeEndElement(key);
	}

	/**
	 * Auto colors write only the auto keyword. Otherwise the RGB is ORed with 0xff000000 so the
	 * hex string has eight digits, and cutting two leaves six: 0x00ff00 gives ff00ff00, then
	 * 00ff00. Themed colors add the name, plus tint and shade as two-digit hex.
	 */
	public final void writeColorAttributes(byte[] colorAttributeKey,
			byte[] themeColorKey, byte[] themeTintKey, byte[] themeShadeKey,
			ColorProperty color) {
		if (color.isAutoColor()) {
			writeRawAttribute(colorAttributeKey, DocxElementNames.AUTO);
		} else {
			writeRawAttribute(
					colorAttributeKey,
					Integer.toHexString(0xff000000 | color.getRgbValue()).substring(2)
							.getBytes());
			if (color instanceof ThemedColorProperty) {
				ThemedColorProperty themedColor = (ThemedColorProperty) color;
				writeRawAttribute(themeColorKey, themedColor.getColorName().getBytes());
				writeRawAttribute(themeTintKey, toHexByte(themedColor.getTint()));
				writeRawAttribute(themeShadeKey, toHexByte(themedColor.getShade()));
			}
		}
	}

	/**
	 * A null property writes nothing; otherwise levelOffset is handed to the list level writer
	 * together with the definition.
	 */
	public final void writeLvlDefinition(LvlDefinitionProperty property,
			int levelOffset) {
		if (property != null) {
			listLevelWriter.setDefinition(property, levelOffset);
			listLevelWriter.writeTo(this);
		}
	}

	public final void writeParagraphProperties(ElementProperties properties) {
		if (properties != null) {
			if (properties != null) {
				paragraphPropertiesWriter.setProperties(properties, null, null);
				paragraphPropertiesWriter.writeTo(this);
			}
		}
	}

	public final void writeSectionProperties(ElementProperties properties) {
		if (properties != null) {
			sectionPropertiesWriter.setProperties(properties);
			sectionPropertiesWriter.writeTo(this);
		}
	}

	/**
	 * Writes on every call; revisions, author and date are passed through as given, including
	 * null.
	 */
	public final void writeSectionChange(ElementProperties revisions,
			StringProperty author, StringProperty date) {
		sectionChangeWriter.setChange(revisions, author, date);
		sectionChangeWriter.writeTo(this);
	}

	public final void writeRunChange(ElementProperties properties,
			StringProperty author, StringProperty date) {
		if (properties != null) {
			runChangeWriter.setProperties(properties, author, date);
			runChangeWriter.writeTo(this);
		}
	}

	public final void writeParagraphChange(ElementProperties properties,
			StringProperty author, StringProperty date) {
		if (properties != null) {
			paragraphChangeWriter.setChange(properties, author, date);
			paragraphChangeWriter.writeTo(this);
		}
	}

	/**
	 * Pattern decides everything: a null or out-of-range pattern writes no element, even when
	 * colors are given.
	 */
	public final void writeShading(byte[] key, ColorProperty color,
			ColorProperty fill, IntProperty pattern) {
		if (pattern != null) {
			int patternIndex = pattern.getValue();
			if (patternIndex >= 0 && patternIndex < SHADING_PATTERN_NAMES.length) {
				writeStartElementName(key);
				writeRawAttribute(WordAttributes.VAL,
						SHADING_PATTERN_NAMES[patternIndex]);
				// The color uses the color and theme keys, while the fill uses the fill-specific
				// keys; either may be absent from the element.
				if (color != null) {
					writeColorAttributes(DocxElementNames.COLOR,
							DocxElementNames.THEME_COLOR, DocxElementNames.THEME_TINT,
							DocxElementNames.THEME_SHADE, color);
				}
				if (fill != null) {
					writeColorAttributes(DocxElementNames.FILL,
							DocxElementNames.THEME_FILL, DocxElementNames.THEME_FILL_TINT,
							DocxElementNames.THEME_FILL_SHADE, fill);
				}
				this.endEmptyTag();

			}
		}
	}

	public final void writeRunProperties(ElementProperties properties) {
		if (properties != null) {
			runPropertiesWriter.setProperties(properties);
			runPropertiesWriter.writeTo(this);
		}
	}

	/**
	 * Writes gridSpan only when the properties hold one. The overload below writes
	 * defaultGridSpan when they do not.
	 */
	public final void writeTableCellProperties(ElementProperties properties) {
		if (properties != null) {
			tableCellPropertiesWriter.setProperties(properties);
			tableCellPropertiesWriter.setDefaultGridSpan(-1);
			tableCellPropertiesWriter.writeTo(this);
		}
	}

	public final void writeTableCellProperties(ElementProperties properties,
			int defaultGridSpan) {
		if (properties != null) {
			tableCellPropertiesWriter.setProperties(properties);
			tableCellPropertiesWriter.setDefaultGridSpan(defaultGridSpan);
			tableCellPropertiesWriter.writeTo(this);
		}
	}

	public final void writeTableProperties(ElementProperties properties) {
		if (properties != null) {
			tablePropertiesWriter.setProperties(properties);
			tablePropertiesWriter.writeTo(this);
		}
	}

	/**
	 * Both null and empty row properties write nothing.
	 */
	public final void writeTableRowProperties(ElementProperties properties) {
		if (properties != null && !properties.isEmpty()) {
			tableRowPropertiesWriter.setProperties(properties);
			tableRowPropertiesWriter.writeTo(this);
		}
	}

	public final void writeTableLayout(IntProperty property) {
		if (property != null) {
			writeStartElementName(DocxElementNames.TBL_LAYOUT);
			// The condition reduces to value != 1: a value of 1 writes fixed, and every other
			// value, 0 included, writes auto.
			if (property.getValue() == 0 || property.getValue() != 1) {
				writeRawAttribute(DocxElementNames.TYPE, DocxElementNames.AUTO);
			} else {
				writeRawAttribute(DocxElementNames.TYPE, DocxElementNames.FIXED);
			}
			this.endEmptyTag();
		}
	}

	/**
	 * Type 0 writes w=0 with nil, whatever the value; 1 and 2 write the value as pct or dxa; 3
	 * writes the value with auto; any other type writes only type auto, with no w. Example: type 2
	 * with value 1440 gives w=1440, type=dxa.
	 */
	public final void writeWidth(byte[] key, WidthProperty width) {
		if (width != null) {
			writeStartElementName(key);
			int widthType = width.getType();
			int widthValue = width.getValue();
			switch (widthType) {
			case 0:
				writeIntAttribute(DocxElementNames.W, 0);
				writeRawAttribute(DocxElementNames.TYPE, DocxElementNames.NIL);
				break;
			case 1:
				writeIntAttribute(DocxElementNames.W, widthValue);
				writeRawAttribute(DocxElementNames.TYPE, DocxElementNames.PCT);
				break;
			case 2:
				writeIntAttribute(DocxElementNames.W, widthValue);
				writeRawAttribute(DocxElementNames.TYPE, DocxElementNames.DXA);
				break;
			case 3:
				writeIntAttribute(DocxElementNames.W, widthValue);
				// fall through
			default:
				writeRawAttribute(DocxElementNames.TYPE, DocxElementNames.AUTO);
				break;
			}
			this.endEmptyTag();
		}
	}

}
