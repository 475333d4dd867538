package com.lanrobex.office.word.convert.doc.model;

import com.lanrobex.buffer.ByteArrayWriter;
import com.lanrobex.office.word.docmodel.properties.BooleanProperty;
import com.lanrobex.office.word.docmodel.properties.BorderProperty;
import com.lanrobex.office.word.docmodel.properties.ColorProperty;
import com.lanrobex.office.word.docmodel.properties.ElementProperties;
import com.lanrobex.office.word.docmodel.properties.HighlightProperty;
import com.lanrobex.office.word.docmodel.properties.IntProperty;
import com.lanrobex.office.word.docmodel.properties.Property;
import com.lanrobex.office.word.docmodel.properties.WidthProperty;

/**
 * Base of the sprm writers: each method appends one sprm (its 16-bit code, then the operand) to
 * the shared output buffer. Property values are written with the operand size that the sprm's
 * spra gives; borders, colors and shading as BRC/BRC80, COLORREF and SHD, the inverse of
 * PropertyReader.
 */
public abstract class PropertyWriter {
	/**
	 * The ipat for each model shading pattern (ShadingElementHandler.PATTERNS).
	 */
	static final int[] shadingIndexes = new int[38];

	static {
		// 0xFFFF is ipat -1 as a short, which PropertyReader reads back as pattern 0. Patterns
		// with no ipat stay 0. Every value in shadingPatterns must be below 38.
		shadingIndexes[0] = 0xFFFF;
		for (int ipat = 0; ipat < PropertyReader.shadingPatterns.length; ipat++) {
			if (PropertyReader.shadingPatterns[ipat] != -1) {
				shadingIndexes[PropertyReader.shadingPatterns[ipat]] = ipat;
			}
		}
	}

	/**
	 * Every add and write method appends to this one buffer, in call order.
	 */
	protected ByteArrayWriter output = new ByteArrayWriter(1024);

	protected final void addByteSprm(int sprm, byte value) {
		output.writeShort((short) sprm);
		output.writeByte(value);
	}

	protected final void addBooleanSprm(int sprm, boolean value) {
		addByteSprm(sprm, (byte) (value ? 1 : 0));
	}

	protected final void addShortSprm(int sprm, int value) {
		output.writeShort((short) sprm);
		output.writeShort((short) value);
	}

	protected final void addIntSprm(int sprm, int value) {
		output.writeShort((short) sprm);
		output.writeInt(value);
	}

	/**
	 * A column's width or spacing: the column index byte and a 16-bit value.
	 */
	protected final void addColumnSprm(int sprm, short column, int value) {
		output.writeShort((short) sprm);
		// The column index is cut to its low byte.
		output.writeByte((byte) column);
		output.writeShort((short) value);
	}

	/**
	 * sprmCKul.
	 */
	protected final void addUnderlineStyle(short kul) {
		addByteSprm(0x2A3E, (byte) kul);
	}

	protected final void writeSprmBoolean(int sprm, boolean value) {
		addBooleanSprm(sprm, value);
	}

	protected final void writeSprmByte(int sprm, byte value) {
		addByteSprm(sprm, value);
	}

	protected final void writeSprmShort(int sprm, int value) {
		addShortSprm(sprm, value);
	}

	protected final void writeSprmInt(int sprm, int value) {
		addIntSprm(sprm, value);
	}

	/**
	 * Writes the property as the sprm's operand when it is set: an int or boolean value in the
	 * operand size, a color as a COLORREF, a border as a BRC80 (4 bytes) or a sized BRC.
	 */
	private void writeProperty(ElementProperties props, int id, int sprm) {
		// An unset property writes nothing, not even the sprm code.
		Property property = props.getProperty(id);
		if (property == null) {
			return;
		}
		// Bits 13 to 15 of the sprm. Example: 0xF614 >> 13 is 7.
		int spra = (sprm >> 13) & 7;
		output.writeShort((short) sprm);
		if (property instanceof BorderProperty) {
			// A variable operand (spra 6) gets the size byte 8 and an 8-byte BRC; any other spra
			// gets a 4-byte BRC80.
			if (spra == 6) {
				output.writeByte((byte) 8);
				writeBorder((BorderProperty) property);
			} else {
				output.writeInt(toBrc80((BorderProperty) property));
			}
			return;
		}
		int value;
		if (property instanceof ColorProperty) {
			value = toColorRef((ColorProperty) property);
		} else if (property instanceof BooleanProperty) {
			value = ((BooleanProperty) property).getValue() ? 1 : 0;
		} else {
			// Any other property type must be an IntProperty, or the cast throws.
			value = ((IntProperty) property).getValue();
		}
		switch (spra) {
		case 0:
		case 1:
			output.writeByte((byte) value);
			break;
		case 3:
			output.writeInt(value);
			break;
		// Three bytes, low byte first: 0x123456 writes 0x56, then 0x1234.
		case 7:
			output.writeByte((byte) value);
			output.writeShort((short) (value >> 8));
			break;
		// spra 2, 4, 5 and 6 write 16 bits, with no size byte for 6.
		default:
			output.writeShort((short) value);
			break;
		}
	}

	protected final void writeIntProperty(ElementProperties props, int id, int sprm) {
		writeProperty(props, id, sprm);
	}

	protected final void writeBooleanProperty(ElementProperties props, int id, int sprm) {
		writeProperty(props, id, sprm);
	}

	protected final void writeByteProperty(ElementProperties props, int id, int sprm) {
		writeProperty(props, id, sprm);
	}

	protected final void writeColorProperty(ElementProperties props, int id, int sprm) {
		writeProperty(props, id, sprm);
	}

	protected final void writeBorderProperty(ElementProperties props, int id, int sprm) {
		writeProperty(props, id, sprm);
	}

	protected final void writeValueSprm(ElementProperties props, int id, int sprm) {
		writeProperty(props, id, sprm);
	}

	protected final void writeToggleSprm(ElementProperties props, int id, int sprm) {
		writeProperty(props, id, sprm);
	}

	protected final void writeFlagSprm(ElementProperties props, int id, int sprm) {
		writeProperty(props, id, sprm);
	}

	protected final void writeBorderSprm(ElementProperties props, int id, int sprm) {
		writeProperty(props, id, sprm);
	}

	protected final void writeSprmFromProperty(ElementProperties props, int id, int sprm) {
		writeProperty(props, id, sprm);
	}

	/**
	 * A date-time mark: the DTTM of now.
	 */
	protected final void writeDateProperty(ElementProperties props, int id, int sprm) {
		if (props.getProperty(id) != null) {
			// Only the property's presence counts; the time written is the current one.
			addIntSprm(sprm, DateTimeStamp.currentDateTime());
		}
	}

	/**
	 * An author mark: index 0 of the revision author table.
	 */
	protected final void writeAuthorProperty(ElementProperties props, int id, int sprm) {
		if (props.getProperty(id) != null) {
			// Only the property's presence counts; the author index is always 0.
			addShortSprm(sprm, 0);
		}
	}

	/**
	 * The property-revision mark (sprmCPropRMark90) with author 0 and the time now.
	 */
	protected final void writeRevisionInfo(ElementProperties props) {
		output.writeShort((short) 0xCA89);
		// Size byte 7 covers the 1 + 2 + 4 bytes that follow.
		output.writeByte((byte) 7);
		output.writeByte((byte) 1);
		output.writeShort((short) 0);
		output.writeInt(DateTimeStamp.currentDateTime());
	}

	/**
	 * The section's paper tray (sprmSDmBinFirst).
	 */
	protected final void writeTrailingProperties(ElementProperties props) {
		// The spra of 0x5007 is 2, so the value is written as 16 bits.
		writeProperty(props, 311, 0x5007);
	}

	/**
	 * An SHD from the pattern, foreground and background properties, when any is set.
	 */
	protected final void writeShadingProperty(ElementProperties props, int patternId,
			int foregroundId, int backgroundId, int sprm) {
		if (props.getProperty(patternId) == null && props.getProperty(foregroundId) == null
				&& props.getProperty(backgroundId) == null) {
			return;
		}
		output.writeShort((short) sprm);
		// Size byte 10 covers two 4-byte COLORREFs and a 2-byte ipat. Unset colors are written as
		// auto.
		output.writeByte((byte) 10);
		output.writeInt(getColorValue(props, foregroundId));
		output.writeInt(getColorValue(props, backgroundId));
		// An unset pattern defaults to 1; a pattern past the table writes ipat 0.
		int pattern = props.getInt(patternId, 1);
		output.writeShort((short) (pattern < shadingIndexes.length ? shadingIndexes[pattern] : 0));
	}

	protected final void writeBorderGroup(ElementProperties props, int patternId,
			int foregroundId, int backgroundId, int sprm) {
		writeShadingProperty(props, patternId, foregroundId, backgroundId, sprm);
	}

	/**
	 * sprmTTableWidth from the table's preferred width (property 1000).
	 */
	protected final void writePreferredWidth(ElementProperties props) {
		// Property 1000 must be set; otherwise width is null and getType() throws.
		WidthProperty width = (WidthProperty) props.getProperty(1000);
		// Maps the width type's low two bits to fts: 1 to 2, 2 to 3, 3 to 1.
		int[] fts = { 0, 2, 3, 1 };
		// 0xF614 has spra 7, a 3-byte operand: the fts byte and a 16-bit width.
		output.writeShort((short) 0xF614);
		output.writeByte((byte) fts[width.getType() & 3]);
		output.writeShort((short) width.getValue());
	}

	/**
	 * An 8-byte BRC; none when the border is null.
	 */
	protected final void writeBorder(BorderProperty border) {
		if (border == null) {
			// A null border writes 8 zero bytes.
			output.writeInt(0);
			output.writeInt(0);
			return;
		}
		// A border with no color writes auto.
		output.writeInt(border.getColor() == null ? 0xFF000000 : toColorRef(border.getColor()));
		output.writeByte((byte) border.getSize());
		output.writeByte((byte) toBrcType(border.getBorderStyle()));
		output.writeShort((short) 0);
	}

	/**
	 * The COLORREF of a color property; auto when it is not set.
	 */
	protected final int getColorValue(ElementProperties props, int id) {
		ColorProperty color = (ColorProperty) props.getProperty(id);
		return color == null ? 0xFF000000 : toColorRef(color);
	}

	private static int toColorRef(ColorProperty color) {
		if (color.isAutoColor()) {
			return 0xFF000000;
		}
		int rgb = color.getRgbValue();
		// Swaps red and blue and drops alpha, the inverse of PropertyReader.createColor:
		// 0xFF996633 becomes 0x00336699.
		return ((rgb >> 16) & 0xFF) | (rgb & 0xFF00) | ((rgb & 0xFF) << 16);
	}

	private static int toBrcType(int style) {
		// Styles 0 and 1 map to brcType 0, styles 2 to 4 to one less, and 5 and up to one more, so
		// brcType 4 is never written. Example: style 5 gives 6, which PropertyReader maps back to
		// 5.
		if (style <= 1) {
			return 0;
		}
		return style <= 4 ? style - 1 : style + 1;
	}

	private static int toBrc80(BorderProperty border) {
		int ico = 0;
		if (border.getColor() != null && !border.getColor().isAutoColor()) {
			HighlightProperty index = HighlightProperty.fromColor(border.getColor().getColorValue());
			// A color with no matching index uses 1; a null or auto color uses 0.
			ico = index == null ? 1 : index.getIndex();
		}
		// The same byte layout that PropertyReader.createBorder80 reads; the width is cut to a
		// byte.
		return (border.getSize() & 0xFF) | (toBrcType(border.getBorderStyle()) << 8) | (ico << 16);
	}
}
