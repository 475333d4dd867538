/*
 * Emits one numbering level element: the level index as an attribute, then child elements read
 * from the properties of a LvlDefinitionProperty (ids 900 to 910) in a fixed order. setDefinition
 * must be called before each write, because writeContent clears the definition afterwards. One
 * instance can therefore be reused level after level, and a second write without a new
 * setDefinition produces no content. Numeric format ids are turned into names through a 61-entry
 * table. Justification, paragraph and run output is handed to the writer, which must therefore be
 * a StylePropertiesWriter.
 */
package com.lanrobex.office.word.convert.docx.parts;

import com.lanrobex.office.OOXML.writers.XmlWriter;
import com.lanrobex.office.word.convert.docx.DocxElementNames;
import com.lanrobex.office.word.convert.docx.DocxWriterContext;
import com.lanrobex.office.word.docmodel.properties.BooleanProperty;
import com.lanrobex.office.word.docmodel.properties.ContainerProperty;
import com.lanrobex.office.word.docmodel.properties.ElementProperties;
import com.lanrobex.office.word.docmodel.properties.IntProperty;
import com.lanrobex.office.word.docmodel.properties.LvlDefinitionProperty;
import com.lanrobex.office.word.docmodel.properties.StringProperty;

/**
 * Writes a single list level definition.
 * 
 */
public class ListLevelWriter extends DocumentPartWriter {

	/**
	 * Indexed by the numeric format id read from property 902, for example id 23 yields "bullet".
	 * Indexes 0 and 40 both hold "decimal", and index 60 holds "none".
	 */
	private static final byte[][] formatNames;
	static {
		formatNames = new byte[][] { "decimal".getBytes(),
				"upperRoman".getBytes(), "lowerRoman".getBytes(),
				"upperLetter".getBytes(), "lowerLetter".getBytes(),
				"ordinal".getBytes(), "cardinalText".getBytes(),
				"ordinalText".getBytes(), "hex".getBytes(),
				"chicago".getBytes(), "ideographDigital".getBytes(),
				"japaneseCounting".getBytes(), "aiueo".getBytes(),
				"iroha".getBytes(), "decimalFullWidth".getBytes(),
				"decimalHalfWidth".getBytes(), "japaneseLegal".getBytes(),
				"japaneseDigitalTenThousand".getBytes(),
				"decimalEnclosedCircle".getBytes(),
				"decimalFullWidth2".getBytes(), "aiueoFullWidth".getBytes(),
				"irohaFullWidth".getBytes(), "decimalZero".getBytes(),
				"bullet".getBytes(), "ganada".getBytes(),
				"chosung".getBytes(), "decimalEnclosedFullstop".getBytes(),
				"decimalEnclosedParen".getBytes(),
				"decimalEnclosedCircleChinese".getBytes(),
				"ideographEnclosedCircle".getBytes(),
				"ideographTraditional".getBytes(),
				"ideographZodiac".getBytes(),
				"ideographZodiacTraditional".getBytes(),
				"taiwaneseCounting".getBytes(),
				"ideographLegalTraditional".getBytes(),
				"taiwaneseCountingThousand".getBytes(),
				"taiwaneseDigital".getBytes(), "chineseCounting".getBytes(),
				"chineseLegalSimplified".getBytes(),
				"chineseCountingThousand".getBytes(), "decimal".getBytes(),
				"koreanDigital".getBytes(), "koreanCounting".getBytes(),
				"koreanLegal".getBytes(), "koreanDigital2".getBytes(),
				"hebrew1".getBytes(), "arabicAlpha".getBytes(),
				"hebrew2".getBytes(), "arabicAbjad".getBytes(),
				"hindiVowels".getBytes(), "hindiConsonants".getBytes(),
				"hindiNumbers".getBytes(), "hindiCounting".getBytes(),
				"thaiLetters".getBytes(), "thaiNumbers".getBytes(),
				"thaiCounting".getBytes(), "vietnameseCounting".getBytes(),
				"numberInDash".getBytes(), "russianLower".getBytes(),
				"russianUpper".getBytes(), "none".getBytes() };
	}

	/**
	 * Returns the shared table entry without copying, so callers must not modify the bytes. The
	 * assertion bound matches the table's 61 entries; with assertions disabled, an index outside
	 * 0..60 throws ArrayIndexOutOfBoundsException.
	 */
	public static byte[] formatName(int i) {
		assert (i >= 0 && i <= 60);
		return formatNames[i];
	}

	/**
	 * Written as the element's index attribute; unlike definition it is not reset after writing.
	 */
	protected int level;

	protected LvlDefinitionProperty definition;

	public ListLevelWriter(DocxWriterContext context) {
		super(DocxElementNames.LEVEL, context);
	}

	/**
	 * Both values must be set before each element is written, since writeContent consumes the
	 * definition.
	 */
	public final void setDefinition(LvlDefinitionProperty definition, int level) {
		this.definition = definition;
		this.level = level;
	}

	@Override
	public final void writeAttributes(XmlWriter writer) {
		// Written whether or not a definition is set.
		writer.writeRawAttribute(DocxElementNames.LEVEL_INDEX,
				String.valueOf(level).getBytes());
	}

	@Override
	public final void writeContent(XmlWriter writer) {
		// With no definition, no child content is written; this also covers a repeated call,
		// because the definition is cleared at the end.
		if (definition != null) {
			ElementProperties props = definition.getProperties();
			IntProperty startAt = (IntProperty) props
					.getProperty(900);
			if (startAt != null) {
				writer.writeValAttribute(DocxElementNames.START,
						startAt.getValue());
			}
			IntProperty format = (IntProperty) props
					.getProperty(902);
			if (format != null) {
				final int id = format.getValue();
				// -1 is checked before the range test and writes the literal "none". Any other id
				// outside 0..60 writes no format element at all.
				if (id == -1) {
					writer.writeRawElement(DocxElementNames.NUMBER_FORMAT,
							"none".getBytes());
				} else {
					if (id >= 0 && id < formatNames.length) {
						writer.writeRawElement(DocxElementNames.NUMBER_FORMAT,
								formatNames[id]);
					}
				}
			}
			// Property 903 is written as the level-restart value, whatever the local variable is
			// called.
			IntProperty style = (IntProperty) props
					.getProperty(903);
			if (style != null) {
				writer.writeValAttribute(DocxElementNames.LEVEL_RESTART,
						style.getValue());
			}
			IntProperty restart = (IntProperty) props
					.getProperty(904);
			if (restart != null) {
				// Property 904 holds an index into the context's name table; the resolved name is
				// written as the paragraph style element.
				String format2 = context.getNameAt(restart.getValue());
				writer.writeStringElement(DocxElementNames.PARAGRAPH_STYLE,
						format2);
			}
			BooleanProperty lgl = (BooleanProperty) props
					.getProperty(905);
			if (lgl != null) {
				writer.writeBooleanElement(DocxElementNames.LEGAL_NUMBERING,
						lgl.getValue());
			}
			IntProperty noResetCount = (IntProperty) props
					.getProperty(906);
			if (noResetCount != null) {
				// 0 writes TAB, 1 writes SPACE and 2 writes NOTHING. Any other value falls back to
				// TAB, so for example 7 also gives a tab suffix.
				if (noResetCount.getValue() == 0) {
					writer.writeRawElement(DocxElementNames.SUFFIX,
							DocxElementNames.TAB);
				} else if (noResetCount.getValue() == 1) {
					writer.writeRawElement(DocxElementNames.SUFFIX,
							DocxElementNames.SPACE);
				} else if (noResetCount.getValue() == 2) {
					writer.writeRawElement(DocxElementNames.SUFFIX,
							DocxElementNames.NOTHING);
				} else {
					writer.writeRawElement(DocxElementNames.SUFFIX,
							DocxElementNames.TAB);
				}

			}
			StringProperty text = (StringProperty) props
					.getProperty(907);
			if (text != null) {
				// Unlike the fixed format names, the level text comes from the document, so it is
				// passed through XmlWriter.encodeText before being written.
				writer.writeRawElement(DocxElementNames.LEVEL_TEXT, XmlWriter.encodeText(text.getValue()));

			}
			{
				IntProperty justProp = (IntProperty) props
						.getProperty(908);
				// This and the two casts below require the writer passed in to be a
				// StylePropertiesWriter; any other XmlWriter throws ClassCastException here.
				if (justProp != null) {
					((StylePropertiesWriter) writer).writeJustification(
							DocxElementNames.LEVEL_JUSTIFICATION, justProp.getValue());

				}
			}
			{
				ContainerProperty paragraphComplex = (ContainerProperty) props
						.getProperty(909);
				if (paragraphComplex != null) {
					((StylePropertiesWriter)writer).writeParagraphProperties(paragraphComplex.getProperties());
				}
			}
			{
				ContainerProperty characterComplex = (ContainerProperty) props
						.getProperty(910);
				if (characterComplex != null) {
					((StylePropertiesWriter)writer).writeRunProperties(characterComplex.getProperties());
				}
			}
			// Cleared so that a stale definition is never written a second time; the next element
			// needs a new setDefinition call.
			this.definition = null;
		}

	}

}
