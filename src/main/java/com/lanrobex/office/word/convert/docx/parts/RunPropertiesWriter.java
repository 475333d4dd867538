/*
 * Emits the rPr element of a run or style from an ElementProperties set. setProperties stores the
 * set, and writeContent reads it by numeric property id and writes the children for the properties
 * that are present, in a fixed order. Most XML goes through helper methods on the writer, which is
 * cast to StylePropertiesWriter, so the writer handed in must be of that type. Style ids and plain
 * font names are resolved through the shared DocxWriterContext, and writeContent clears the stored
 * set on its normal path, so each setProperties call serves one write.
 */
package com.lanrobex.office.word.convert.docx.parts;

import com.lanrobex.office.OOXML.WordAttributes;
import com.lanrobex.office.OOXML.writers.XmlWriter;
import com.lanrobex.office.word.convert.docx.DocxElementNames;
import com.lanrobex.office.word.convert.docx.DocxWriterContext;
import com.lanrobex.office.word.docmodel.properties.BorderProperty;
import com.lanrobex.office.word.docmodel.properties.ColorProperty;
import com.lanrobex.office.word.docmodel.properties.ContainerProperty;
import com.lanrobex.office.word.docmodel.properties.ElementProperties;
import com.lanrobex.office.word.docmodel.properties.HighlightProperty;
import com.lanrobex.office.word.docmodel.properties.IntProperty;
import com.lanrobex.office.word.docmodel.properties.RevisionsProperties;
import com.lanrobex.office.word.docmodel.properties.StringProperty;
import com.lanrobex.office.word.docmodel.properties.ThemeFontProperty;

public class RunPropertiesWriter extends DocumentPartWriter {
	/**
	 * Highlight names indexed by HighlightProperty.getIndex(); 17 entries, so valid indexes run 0
	 * to 16, e.g. index 6 gives red and 0 gives none.
	 */
	protected static final byte[][] colorNames = new byte[][] { "none"
			.getBytes(), "black".getBytes(), "blue".getBytes(),
			"cyan".getBytes(), "green".getBytes(), "magenta".getBytes(),
			"red".getBytes(), "yellow".getBytes(), "white".getBytes(),
			"darkBlue".getBytes(), "darkCyan".getBytes(),
			"darkGreen".getBytes(), "darkMagenta".getBytes(),
			"darkRed".getBytes(), "darkYellow".getBytes(),
			"darkGray".getBytes(), "lightGray".getBytes() };

	/**
	 * Underline style names indexed by the value of property 106; 18 entries, valid 0 to 17, e.g.
	 * 3 gives thick and 17 gives words.
	 */
	protected static final byte[][] underlineStyleNames = new byte[][] {
			"none".getBytes(), "single".getBytes(), "double".getBytes(),
			"thick".getBytes(), "dotted".getBytes(), "dash".getBytes(),
			"dotDash".getBytes(), "dotDotDash".getBytes(),
			"dashLong".getBytes(), "wave".getBytes(), "wavyDouble".getBytes(),
			"wavyHeavy".getBytes(), "dashDotDotHeavy".getBytes(),
			"dashDotHeavy".getBytes(), "dashedHeavy".getBytes(),
			"dashLongHeavy".getBytes(), "dottedHeavy".getBytes(),
			"words".getBytes() };

	protected ElementProperties properties;

	int depth = 0;

	public RunPropertiesWriter(DocxWriterContext dc) {
		super("rPr".getBytes(), dc);
	}

	/**
	 * Adds one attribute to the already open rFonts tag. A ThemeFontProperty id 0 to 7 maps to a
	 * major or minor theme font written under themeName; any other IntProperty writes name with
	 * its value turned into bytes by the context. An id outside 0 to 7 fails the assert when
	 * assertions are on, and otherwise leaves themeName2 null, so the plain attribute is written
	 * instead.
	 */
	private void writeThemeFont(XmlWriter writer, byte[] name,
			byte[] themeName, IntProperty v) {

		byte[] themeName2 = null;
		if (v instanceof ThemeFontProperty) {
			switch (((ThemeFontProperty) v).getThemeFontId()) {
			case 0:
				themeName2 = DocxElementNames.majorEastAsia;
				break;
			case 1:
				themeName2 = DocxElementNames.majorBidi;
				break;
			case 2:
				themeName2 = DocxElementNames.majorAscii;
				break;
			case 3:
				themeName2 = DocxElementNames.majorHAnsi;
				break;
			case 4:
				themeName2 = DocxElementNames.minorEastAsia;
				break;
			case 5:
				themeName2 = DocxElementNames.minorBidi;
				break;
			case 6:
				themeName2 = DocxElementNames.minorAscii;
				break;
			case 7:
				themeName2 = DocxElementNames.minorHAnsi;
				break;
			default:
				assert (false);
			}

		}
		if (themeName2 != null) {
			writer.writeRawAttribute(themeName, themeName2);
		} else {
			writer.writeRawAttribute(name, context.getBytes(v.getValue()));
		}

	}

	/**
	 * Must be called before each writeContent; while the set is null writeContent writes nothing.
	 */
	public final void setProperties(ElementProperties properties) {
		this.properties = properties;
	}

	@Override
	public final void writeContent(XmlWriter writer) {
		if (properties == null) {
			return;
		}

		// Style
		IntProperty styleId = (IntProperty) properties
				.getProperty(0);
		if (styleId != null) {
			// Property 0 holds an index, not a name; the context turns it into the style id string
			// written as rStyle.
			String id = context.getNameAt(styleId.getValue());
			writer.writeStringElement(DocxElementNames.rStyle, id);
		}

		// Theme Fonts
		IntProperty asciiThemeFont = (IntProperty) properties
				.getProperty(100);
		IntProperty hAnsiThemeFont = (IntProperty) properties
				.getProperty(101);
		IntProperty eastAsiaThemeFont = (IntProperty) properties
				.getProperty(102);
		IntProperty cstrThemeFont = (IntProperty) properties
				.getProperty(103);
		// rFonts is written if any of ids 100 to 103 is present, with attributes in ascii, hAnsi,
		// eastAsia, complex-script order inside one empty tag, so writeThemeFont may only add
		// attributes.
		if (asciiThemeFont != null || hAnsiThemeFont != null
				|| eastAsiaThemeFont != null || cstrThemeFont != null) {
			writer.writeStartElementName(DocxElementNames.rFonts);
			if (asciiThemeFont != null) {
				writeThemeFont(writer, DocxElementNames.ascii,
						DocxElementNames.asciiTheme, asciiThemeFont);
			}
			if (hAnsiThemeFont != null) {
				writeThemeFont(writer, DocxElementNames.hAnsi,
						DocxElementNames.hAnsiTheme, hAnsiThemeFont);
			}
			if (eastAsiaThemeFont != null) {
				writeThemeFont(writer, DocxElementNames.eastAsia,
						DocxElementNames.eastAsiaTheme, eastAsiaThemeFont);
			}
			if (cstrThemeFont != null) {
				writeThemeFont(writer, DocxElementNames.complexScript,
						DocxElementNames.complexScriptTheme, cstrThemeFont);
			}
			writer.endEmptyTag();
		}

		// Bold / Italic properties
		((StylePropertiesWriter) writer).writeBooleanProperty(DocxElementNames.bold, properties, 105);
		((StylePropertiesWriter) writer).writeBooleanProperty(DocxElementNames.italic, properties, 104);
		((StylePropertiesWriter) writer).writeBooleanProperty(DocxElementNames.caps, properties, 128);
		((StylePropertiesWriter) writer).writeBooleanProperty(DocxElementNames.smallCaps, properties, 127);

		// Complex script bold/italic properties
		IntProperty cstrBoldItalic = (IntProperty) properties
				.getProperty(114);
		// Property 114 is one value, not flags: 0 writes complex-script bold and italic both
		// false, 1 turns on bold only, 2 italic only, and any other value writes nothing.
		if (cstrBoldItalic != null) {
			if (cstrBoldItalic.getValue() == 0) {
				((StylePropertiesWriter) writer).writeBooleanElement(DocxElementNames.boldComplexScript, false);
				((StylePropertiesWriter) writer).writeBooleanElement(DocxElementNames.italicComplexScript, false);
			}
			if (cstrBoldItalic.getValue() == 1) {
				((StylePropertiesWriter) writer).writeBooleanElement(DocxElementNames.boldComplexScript, true);
			}
			if (cstrBoldItalic.getValue() == 2) {
				((StylePropertiesWriter) writer).writeBooleanElement(DocxElementNames.italicComplexScript, true);
			}
		}

		// Font effects
		IntProperty underlineStrike = (IntProperty) properties
				.getProperty(115);
		// Property 115 picks a font effect: 0 writes outline, shadow, emboss and imprint all
		// false; 1 shadow; 2 emboss; 3 imprint; 4 outline; 5 shadow plus outline; other values
		// write nothing. The ifs are separate but at most one can match.
		if (underlineStrike != null) {
			if (underlineStrike.getValue() == 0) {
				((StylePropertiesWriter) writer).writeBooleanElement(DocxElementNames.outline, false);
				((StylePropertiesWriter) writer).writeBooleanElement(DocxElementNames.shadow, false);
				((StylePropertiesWriter) writer).writeBooleanElement(DocxElementNames.emboss, false);
				((StylePropertiesWriter) writer).writeBooleanElement(DocxElementNames.imprint, false);
			}
			if (underlineStrike.getValue() == 4) {
				((StylePropertiesWriter) writer).writeBooleanElement(DocxElementNames.outline, true);
			}
			if (underlineStrike.getValue() == 2) {
				((StylePropertiesWriter) writer).writeBooleanElement(DocxElementNames.emboss, true);
			}
			if (underlineStrike.getValue() == 3) {
				((StylePropertiesWriter) writer).writeBooleanElement(DocxElementNames.imprint, true);
			}
			if (underlineStrike.getValue() == 1) {
				((StylePropertiesWriter) writer).writeBooleanElement(DocxElementNames.shadow, true);
			}
			if (underlineStrike.getValue() == 5) {
				((StylePropertiesWriter) writer).writeBooleanElement(DocxElementNames.shadow, true);
				((StylePropertiesWriter) writer).writeBooleanElement(DocxElementNames.outline, true);
			}
		}

		// Hidden text
		((StylePropertiesWriter) writer).writeBooleanProperty(DocxElementNames.vanish, properties, 116);

		// Colors
		ColorProperty color = (ColorProperty) properties
				.getProperty(108);
		// The value and any theme color, tint and shade come from the ColorProperty through
		// writeColorAttributes, all inside one empty color tag.
		if (color != null) {
			writer.writeStartElementName(DocxElementNames.color);
			((StylePropertiesWriter) writer).writeColorAttributes(
					DocxElementNames.val, DocxElementNames.themeColor,
					DocxElementNames.themeTint, DocxElementNames.themeShade, color);
			writer.endEmptyTag();
		}

		// Font size
		IntProperty fontSize = (IntProperty) properties
				.getProperty(117);
		// Ids 117, 129, 130 and 107 are written as given through writeValAttribute, with no
		// scaling or range check here.
		if (fontSize != null) {
			writer.writeValAttribute(DocxElementNames.sz, fontSize.getValue());
		}

		// Font scaling
		IntProperty fontScaling = (IntProperty) properties
				.getProperty(129);
		if (fontScaling != null) {
			writer.writeValAttribute(DocxElementNames.width, fontScaling.getValue());
		}

		// Font spacing
		IntProperty fontSpacing = (IntProperty) properties
				.getProperty(130);
		if (fontSpacing != null) {
			writer.writeValAttribute(DocxElementNames.spacing, fontSpacing.getValue());
		}

		// Font kerning
		IntProperty fontKerning = (IntProperty) properties
				.getProperty(107);
		if (fontKerning != null) {
			writer.writeValAttribute(DocxElementNames.kern, fontKerning.getValue());
		}

		// Highlight color
		HighlightProperty highlight = (HighlightProperty) properties
				.getProperty(119);
		if (highlight != null) {
			int idx = highlight.getIndex();
			// An index outside the colorNames table drops the highlight without failing.
			if (idx >= 0 && idx < colorNames.length) {
				writer.writeRawElement(DocxElementNames.highlight, colorNames[idx]);
			}
		}

		// Underline style
		IntProperty underlineStyle = (IntProperty) properties
				.getProperty(106);
		if (underlineStyle != null) {
			int idx = underlineStyle.getValue();
			// Only a valid style index writes the underline; the underline color, property 113,
			// becomes attributes of the same tag and is dropped if the style is missing or out of
			// range, e.g. style 1 with a color yields one tag with val single plus the color
			// attributes.
			if (idx >= 0 && idx < underlineStyleNames.length) {
				ColorProperty underlineColor = (ColorProperty) properties
						.getProperty(113);
				writer.writeStartElementName(DocxElementNames.underline);
				writer.writeRawAttribute(WordAttributes.val, underlineStyleNames[idx]);
				if (underlineColor != null) {
					((StylePropertiesWriter) writer).writeColorAttributes(
							DocxElementNames.color, DocxElementNames.themeColor,
							DocxElementNames.themeTint, DocxElementNames.themeShade,
							underlineColor);
				}
				writer.endEmptyTag();
			}
		}

		// Border
		BorderProperty border = (BorderProperty) properties
				.getProperty(120);
		((StylePropertiesWriter) writer).writeBorder(DocxElementNames.border, border);

		// Shading color
		ColorProperty foreground = (ColorProperty) properties
				.getProperty(110);
		// As with the border above, foreground 110, background 109 and pattern 111 are passed even
		// when absent, so writeShading receives any of them as null.
		ColorProperty background = (ColorProperty) properties
				.getProperty(109);
		IntProperty pattern = (IntProperty) properties
				.getProperty(111);
		((StylePropertiesWriter) writer).writeShading(DocxElementNames.shading, foreground,
				background, pattern);

		// Vertical alignment
		IntProperty verticalAlign = (IntProperty) properties
				.getProperty(112);
		if (verticalAlign != null) {
			// 0 baseline, 1 superscript, 2 subscript; other values write no vertAlign.
			if (verticalAlign.getValue() == 0) {
				writer.writeRawElement(DocxElementNames.vertAlign,
						DocxElementNames.baseline);
			}
			if (verticalAlign.getValue() == 2) {
				writer.writeRawElement(DocxElementNames.vertAlign,
						DocxElementNames.subscript);
			}
			if (verticalAlign.getValue() == 1) {
				writer.writeRawElement(DocxElementNames.vertAlign,
						DocxElementNames.superscript);
			}
		}

		// RTL
		((StylePropertiesWriter) writer).writeBooleanProperty(DocxElementNames.rtl, properties,
				123);

		// Revisions
		ContainerProperty revsProp = (ContainerProperty) properties
				.getProperty(138);
		// Property 138 wraps a RevisionsProperties set, passed to writeRunChange with string
		// properties 198 and 197 in that order, either possibly null.
		if (revsProp != null) {
			RevisionsProperties rev = (RevisionsProperties) revsProp
					.getProperties();
			((StylePropertiesWriter) writer).writeRunChange(
					rev,
					(StringProperty) this.properties
							.getProperty(198),
					(StringProperty) this.properties
							.getProperty(197));
		}

		// Clearing here means a second writeContent without a new setProperties writes no
		// children.
		properties = null;
	}

}
