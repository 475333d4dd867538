/*
 * Shared base for the sprm readers: it holds the WordContext and turns the raw border, shading and
 * color operands that several sprm kinds share into model properties. Subclasses get each
 * operand's size from getOperandSize and hand stream positions or packed ints to the static
 * helpers. Those helpers map format codes through the borderStyles and shadingPatterns tables and
 * write the results into a property map under ids the caller chooses.
 */
package com.lanrobex.office.word.convert.doc.model;

import com.lanrobex.office.word.convert.doc.IOLEDataStream;
import com.lanrobex.office.word.convert.doc.WordContext;
import com.lanrobex.office.word.docmodel.properties.BorderProperty;
import com.lanrobex.office.word.docmodel.properties.ColorProperty;
import com.lanrobex.office.word.docmodel.properties.HashMapElementProperties;
import com.lanrobex.office.word.docmodel.properties.HighlightProperty;
import com.lanrobex.office.word.docmodel.properties.IntProperty;

/**
 * Base of the sprm readers: operand sizes, and the border (BRC, BRC80), shading (SHD, SHD80) and
 * color (COLORREF) operands that paragraph, table, cell and character sprms share.
 */
public abstract class PropertyReader {
	/**
	 * Model border style for each brcType (0 none, 1 single, 2 thick, 3 double, 5 hairline,
	 * 6 dotted ... 27 inset).
	 */
	static final int[] borderStyles = { 1, 2, 3, 4, 2, 2, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14,
			15, 16, 17, 18, 19, 20, 21, 22, 23, 24, 25, 26 };

	/**
	 * Model shading pattern (ShadingElementHandler.PATTERNS) for each ipat; -1 has none.
	 */
	static final int[] shadingPatterns = { 1, 2, 15, 16, 19, 20, 21, 24, 26, 28, 31, 32, 33,
			36, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1,
			-1, -1, 17, 18, -1, -1, -1, 22, 23, -1, 25, -1, -1, 27, -1, 29, 30, -1, -1, -1, 34,
			35, -1, -1, -1, 37 };

	/**
	 * The context the subclass readers use to resolve document-wide values.
	 */
	protected WordContext context;

	public PropertyReader(WordContext context) {
		this.context = context;
	}

	/**
	 * The operand size of a sprm from its spra; a variable operand (6) starts with its size byte,
	 * which is read here.
	 */
	protected int getOperandSize(IOLEDataStream s, byte spra, short sprm) {
		// spra is the sprm's top three bits, so every value from 0 to 7 is handled: 6 falls to the
		// default branch, which reads a length from the stream.
		switch (spra) {
		case 0:
		case 1:
			return 1;
		case 2:
		case 4:
		case 5:
			return 2;
		case 3:
			return 4;
		case 7:
			return 3;
		default:
			// These two sprms carry a two-byte length that is one more than the number of bytes
			// still to read, so 1 is subtracted.
			if (sprm == (short) 0xD606 || sprm == (short) 0xD608) {
				return s.readUnsignedShort() - 1;
			}
			// Any other variable operand has a one-byte length. After this read, the stream is
			// positioned on the first data byte.
			return s.readUnsignedByte();
		}
	}

	/**
	 * A COLORREF: red, green, blue and fAuto bytes.
	 */
	static ColorProperty createColor(int colorRef) {
		// Only a top byte of exactly 0xFF gives AUTO; any other top byte is dropped and the low
		// three bytes are used as the color.
		if ((colorRef & 0xFF000000) == 0xFF000000) {
			return ColorProperty.AUTO;
		}
		// Moves red from the low byte to bits 16-23 and blue the other way, and sets the alpha
		// byte opaque. 0x00336699 becomes 0xFF996633.
		return new ColorProperty(0xFF000000 | ((colorRef & 0xFF) << 16) | (colorRef & 0xFF00)
				| ((colorRef >> 16) & 0xFF));
	}

	private static BorderProperty createBorder(int brcType, int width, ColorProperty color) {
		// A brcType of 0xFF yields style 0 with width 4 and no color, whatever width and color
		// were passed.
		if (brcType == 0xFF) {
			return BorderProperty.create(0, 4, null);
		}
		// Codes past the table fall back to style 2. brcType 3 maps to borderStyles[3] = 4.
		int style = brcType < borderStyles.length ? borderStyles[brcType] : 2;
		return BorderProperty.create(style, width, color);
	}

	/**
	 * A BRC80: line width, brcType, color index and flags bytes.
	 */
	static BorderProperty createBorder80(int brc) {
		// Takes the width from bits 0-7, the type from 8-15 and a palette index from 16-23.
		// 0x00060308 gives width 8, brcType 3 (style 4) and color index 6.
		return createBorder((brc >> 8) & 0xFF, brc & 0xFF,
				HighlightProperty.getColorProperty((brc >> 16) & 0xFF));
	}

	/**
	 * An 8-byte BRC: a COLORREF, the line width, brcType, flags and a reserved byte.
	 */
	static BorderProperty readBorderDescriptor(IOLEDataStream s) {
		// Consumes exactly 8 bytes: the four-byte color, two single bytes, and the last two bytes,
		// which are read only to move past them.
		ColorProperty color = createColor(s.readInt());
		int width = s.readUnsignedByte();
		int brcType = s.readUnsignedByte();
		s.readShort();
		return createBorder(brcType, width, color);
	}

	static void applyBorder(IOLEDataStream s, HashMapElementProperties properties, int id) {
		properties.setProperty(id, readBorderDescriptor(s));
	}

	static void applyBorder80(IOLEDataStream s, HashMapElementProperties properties, int id) {
		properties.setProperty(id, createBorder80(s.readInt()));
	}

	/**
	 * Sets the pattern, foreground and background properties from an SHD's parts.
	 */
	static void setShading(int foreground, int background, short ipat,
			HashMapElementProperties properties, int patternId, int foregroundId,
			int backgroundId) {
		// An ipat of -1 gives pattern 0. A value that is out of range, or mapped to -1 in the
		// table, sets no pattern, but the two colors are still set.
		int pattern = ipat == -1 ? 0
				: (ipat >= 0 && ipat < shadingPatterns.length ? shadingPatterns[ipat] : -1);
		if (pattern != -1) {
			properties.setProperty(patternId, IntProperty.valueOf(pattern));
		}
		properties.setProperty(foregroundId, createColor(foreground));
		properties.setProperty(backgroundId, createColor(background));
	}

	/**
	 * An SHD80: foreground color index (bits 0-4), background index (5-9), ipat (10-15).
	 */
	static void setShading80(short shd, HashMapElementProperties properties, int patternId,
			int foregroundId, int backgroundId) {
		// An all-ones SHD80 sets pattern 0 and returns before the color properties, so they keep
		// any earlier value.
		if (shd == -1) {
			properties.setProperty(patternId, IntProperty.valueOf(0));
			return;
		}
		// ipat has six bits (0-63); values at or past the table's end set no pattern. 0x0401 gives
		// ipat 1 (pattern 2), foreground index 1 and background index 0.
		int ipat = (shd >> 10) & 0x3F;
		if (ipat < shadingPatterns.length && shadingPatterns[ipat] != -1) {
			properties.setProperty(patternId, IntProperty.valueOf(shadingPatterns[ipat]));
		}
		properties.setProperty(foregroundId, HighlightProperty.getColorProperty(shd & 0x1F));
		properties.setProperty(backgroundId,
				HighlightProperty.getColorProperty((shd >> 5) & 0x1F));
	}

	/**
	 * A 10-byte SHD: foreground and background COLORREFs, then ipat.
	 */
	static void applyShading(IOLEDataStream s, HashMapElementProperties properties,
			int patternId, int foregroundId, int backgroundId) {
		// Consumes 10 bytes: two four-byte colors and then a two-byte ipat.
		int foreground = s.readInt();
		int background = s.readInt();
		setShading(foreground, background, s.readShort(), properties, patternId, foregroundId,
				backgroundId);
	}

	static void applyShading80(IOLEDataStream s, HashMapElementProperties properties,
			int patternId, int foregroundId, int backgroundId) {
		setShading80(s.readShort(), properties, patternId, foregroundId, backgroundId);
	}
}
