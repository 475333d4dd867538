/*
 * Converts one list level between the editor's property model and a fixed binary record. One
 * constructor fills the record from ElementProperties looked up by numeric ids, and the other
 * reads it from a DocumentStream. toLvlProperties maps a record back to LvlProperties, and writeTo
 * writes the fields in the same order the stream constructor reads them. The level text holds raw
 * placeholder characters 0–8, with matching positions kept in reserved; escapeText and
 * unescapeText convert to and from the %1–%9 form. The flags byte packs the suffix into its low
 * two bits, plus a hanging bit and a restart bit.
 */
package com.lanrobex.office.word.convert.doc.model;

import android.util.SparseIntArray;

import com.lanrobex.compound.StreamWriter;
import org.apache.poi.util.BitField;
import org.apache.poi.util.BitFieldFactory;
import com.lanrobex.office.word.convert.doc.ByteArrayDataStream;
import com.lanrobex.office.word.convert.doc.DocumentStream;
import com.lanrobex.office.word.convert.doc.EOFStreamException;
import com.lanrobex.office.word.convert.doc.WordContext;
import com.lanrobex.office.word.docmodel.properties.BooleanProperty;
import com.lanrobex.office.word.docmodel.properties.ContainerProperty;
import com.lanrobex.office.word.docmodel.properties.ElementProperties;
import com.lanrobex.office.word.docmodel.properties.IntProperty;
import com.lanrobex.office.word.docmodel.properties.LvlProperties;
import com.lanrobex.office.word.docmodel.properties.StringProperty;
import com.lanrobex.office.word.docmodel.style.Styles;

import java.util.Arrays;

public final class ListLevelRecord {
	private static BitField hangingFlagMask = BitFieldFactory.getInstance(4);
	private static BitField restartFlagMask = BitFieldFactory.getInstance(16);
	/**
	 * Covers the low two bits of flags, values 0–3. Only 1 and 2 are ever stored, and
	 * toLvlProperties reports every other value as 0.
	 */
	private static BitField suffixMask = BitFieldFactory.getInstance(3);
	private int startValue;
	private byte numberStyle;
	private byte flags;
	private byte alignment;
	private int tabStop;
	private byte[] numberProps;
	private int numberPropsSize;
	private byte[] paragraphProps;
	private int paragraphPropsSize;
	private byte[] reserved;
	private int reserved2;
	private short reservedShort;
	private String text = null;

	/**
	 * i becomes the only character of the default text. A level index 0–8 therefore yields a
	 * placeholder followed by '.', so i=0 later escapes to "%1.".
	 */
	public ListLevelRecord(int i, ElementProperties elementproperties, SparseIntArray sparseintarray, Styles styles) {
		IntProperty startProp = (IntProperty) elementproperties.getProperty(900);
		if (startProp == null)
			startValue = 1;
		else
			startValue = startProp.getValue();

		IntProperty numberStyleProp = (IntProperty) elementproperties.getProperty(902);
		if (numberStyleProp == null)
			numberStyle = 0;
		else
			numberStyle = (byte) numberStyleProp.getValue();

		// Suffix values other than 1 or 2 leave the suffix bits at 0.
		IntProperty suffixProp = (IntProperty) elementproperties.getProperty(908);
		if (suffixProp != null)
			if (suffixProp.getValue() == 1) {
				setSuffix(1);
			} else if (suffixProp.getValue() == 2) {
				setSuffix(2);
			}

		BooleanProperty hangingProp = (BooleanProperty) elementproperties.getProperty(905);
		if (hangingProp != null)
			flags = hangingFlagMask.setByteBoolean(flags, hangingProp.getValue());

		IntProperty alignmentProp = (IntProperty) elementproperties.getProperty(906);
		if (alignmentProp == null)
			alignment = 0;
		else
			alignment = (byte) alignmentProp.getValue();
		// The tab stop is always 360 and the restart bit is always set, whatever properties are
		// given. Both the hanging bit and the suffix bits are kept, because each mask changes only
		// its own bits.
		tabStop = 360;
		flags = (byte) restartFlagMask.setBoolean((int) flags, true);
		ContainerProperty numberPropContainer = (ContainerProperty) elementproperties.getProperty(909);
		if (numberPropContainer != null) {
			ElementProperties elementproperties1 = numberPropContainer.getProperties();
			if (elementproperties1 != null) {
				// Property 909 is encoded as paragraph sprms into numberProps. If the container or
				// its properties are missing, the array stays null and its size stays 0.
				numberProps = new TablePropertyWriter(sparseintarray, styles, null, null).writeParagraphFormat(elementproperties1).toByteArray();
				numberPropsSize = numberProps.length;
			}
		}
		ContainerProperty numberCharPropContainer = (ContainerProperty) elementproperties.getProperty(910);
		if (numberCharPropContainer != null) {
			ElementProperties elementproperties2 = numberCharPropContainer.getProperties();
			if (elementproperties2 != null) {
				paragraphProps = new CharacterPropertyWriter(sparseintarray).writeFlagged(elementproperties2, false).toByteArray();
				paragraphPropsSize = paragraphProps.length;
			}
		}
		// unescapeText fills these nine bytes with placeholder positions. The default text instead
		// records position 1, just after its single placeholder.
		reserved = new byte[9];
		StringProperty textProp = (StringProperty) elementproperties.getProperty(907);
		if (textProp == null) {
			text = "" + (char) i + '.';
			reserved[0] = 1;
		} else {
			text = unescapeText(textProp.getValue(), reserved);
		}
	}

	public ListLevelRecord(DocumentStream reader) throws EOFStreamException {
		startValue = reader.readInt();
		numberStyle = reader.readByte();
		flags = reader.readByte();
		reserved = new byte[9];
		reader.readInto(reserved);
		alignment = reader.readByte();
		tabStop = reader.readInt();
		reserved2 = reader.readInt();
		// Both sizes are read as unsigned bytes, so each sprm block is at most 255 bytes. The
		// sizes come in the order paragraph then number, but the blocks come in the order number
		// then paragraph, mirroring writeTo.
		paragraphPropsSize = reader.readUnsignedByte();
		numberPropsSize = reader.readUnsignedByte();
		reservedShort = reader.readShort();
		numberProps = new byte[numberPropsSize];
		paragraphProps = new byte[paragraphPropsSize];
		reader.readInto(numberProps);
		reader.readInto(paragraphProps);
		// A text length of zero or less yields an empty string and reads no characters.
		short i = reader.readShort();
		if (i <= 0)
			text = "";
		else
			text = reader.readChars(i);
	}

	// Level placeholders 0-8 become %1-%9, a literal '%' becomes "%%".
	private static String escapeText(String s) {
		String s1 = new String();
		for (int i = 0; i < s.length(); i++) {
			int j = s.charAt(i);
			if (j <= 8 || j == 37) {
				if (j == 37)
					s1 += "%%";
				else
					s1 += "%" + (char) (j + 49);
			} else {
				s1 += (char) j;
			}
		}

		return s1;
	}

	// Reverses escapeText and records the text position after each placeholder.
	private static String unescapeText(String s, byte abyte0[]) {
		String s1 = new String();
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			// A trailing lone '%' is kept as a literal, and "%%" becomes a single '%'.
			if (c == '%') {
				i++;
				if (i >= s.length()) {
					s1 += c;
					break;
				}
				c = s.charAt(i);
				if (c == '%')
					s1 += "%";
				else if (c >= '1' && c <= '9') {
					char c1 = (char) (c - 49);
					s1 += c1;
					// Stores the output length just after the placeholder, indexed by level. For
					// "%1.%2" this gives abyte0[0]=1 and abyte0[1]=3.
					abyte0[c1] = (byte) s1.length();
				} else {
					s1 += (char) (c - 37);
				}
			} else {
				s1 += c;
			}
		}

		// move the entries after the leading zeros to the front
		int j = 0;
		// Skips leading zero entries, then shifts the rest down to index 0. The tail entries are
		// not cleared. For example, {0,0,2,4,0,…} becomes {2,4,0,…}. If every entry is zero, the
		// array is left unchanged.
		do {
			if (j >= abyte0.length)
				break;
			if (abyte0[j] == 0) {
				j++;
				continue;
			}
			for (int k = j; k < abyte0.length; k++)
				abyte0[k - j] = abyte0[k];

			break;
		} while (true);
		return s1;
	}

	@Override
	public final boolean equals(Object obj) {
		if (obj == null) {
			return false;
		} else {
			ListLevelRecord listlevelrecord = (ListLevelRecord) obj;
			// Compares every field that writeTo serializes, with the byte arrays compared by
			// content.
			return paragraphPropsSize == listlevelrecord.paragraphPropsSize && listlevelrecord.numberPropsSize == numberPropsSize && listlevelrecord.reserved2 == reserved2 && listlevelrecord.tabStop == tabStop && Arrays.equals(listlevelrecord.paragraphProps, paragraphProps)
					&& Arrays.equals(listlevelrecord.numberProps, numberProps)
					&& listlevelrecord.flags == flags
					&& listlevelrecord.startValue == startValue
					&& listlevelrecord.alignment == alignment
					&& listlevelrecord.numberStyle == numberStyle
					&& listlevelrecord.text.compareTo(text) == 0
					&& Arrays.equals(listlevelrecord.reserved, reserved)
					&& listlevelrecord.reservedShort == reservedShort;
		}
	}

	/**
	 * The hanging property is set only when its bit is on, and is otherwise absent. A single
	 * ByteArrayDataStream is reused: its buffer is pointed first at numberProps for paragraph
	 * sprms (property 909), then at paragraphProps for character properties (property 910).
	 */
	public final LvlProperties toLvlProperties(WordContext wordcontext) throws EOFStreamException {
		LvlProperties lvlproperties = new LvlProperties();
		lvlproperties.setProperty(902, IntProperty.valueOf(numberStyle));
		lvlproperties.setProperty(900, IntProperty.valueOf(startValue));
		switch (suffixMask.getValue((int) flags)) {
		default:
			lvlproperties.setProperty(908, IntProperty.valueOf(0));
			break;

		case 1:
			lvlproperties.setProperty(908, IntProperty.valueOf(1));
			break;

		case 2:
			lvlproperties.setProperty(908, IntProperty.valueOf(2));
			break;
		}
		if (hangingFlagMask.isSet(flags))
			lvlproperties.setProperty(905, BooleanProperty.TRUE);
		lvlproperties.setProperty(906, IntProperty.valueOf(alignment));
		lvlproperties.setProperty(907, new StringProperty(escapeText(text)));
		DocSprmReader docsprmreader = new DocSprmReader(wordcontext);
		ByteArrayDataStream bytearraydatastream = new ByteArrayDataStream();
		bytearraydatastream.setBuffer(numberProps, 0, numberProps.length);
		ParagraphPropertiesHolder paragraphpropertiesholder = new ParagraphPropertiesHolder();
		docsprmreader.readParagraphSprms(bytearraydatastream, null, paragraphpropertiesholder);
		lvlproperties.setProperty(909, new ContainerProperty(paragraphpropertiesholder.properties));
		CharacterPropertyReader characterpropertyreader = new CharacterPropertyReader(wordcontext);
		bytearraydatastream.setBuffer(paragraphProps, 0, paragraphProps.length);
		CharacterProperties characterproperties = new CharacterProperties();
		characterpropertyreader.readInto(bytearraydatastream, characterproperties, null);
		lvlproperties.setProperty(910, new ContainerProperty(characterproperties.spanProperties));
		return lvlproperties;
	}

	private void setSuffix(int i) {
		flags = (byte) suffixMask.setValue(flags, i);
	}

	public final int writeTo(StreamWriter outputstream) {
		outputstream.writeInt(startValue);
		outputstream.writeByte(numberStyle);
		outputstream.writeByte(flags);
		outputstream.writeBytes(reserved);
		outputstream.writeByte(alignment);
		outputstream.writeInt(tabStop);
		outputstream.writeInt(reserved2);
		// Each size is written as a single byte, matching readUnsignedByte in the stream
		// constructor.
		outputstream.writeShortAsByte((short) paragraphPropsSize);
		outputstream.writeShortAsByte((short) numberPropsSize);
		outputstream.writeShort(reservedShort);
		// Null arrays are skipped here, which agrees with their sizes of 0 written above.
		if (numberProps != null)
			outputstream.writeBytes(numberProps);
		if (paragraphProps != null)
			outputstream.writeBytes(paragraphProps);
		// 19 is the fixed part: start 4, style 1, flags 1, alignment 1, tab 4, reserved2 4, the
		// two sizes 1+1, and reservedShort 2. The reserved table, the two sprm blocks and the
		// bytes counted by writeCountedString are added to it.
		return 19 + reserved.length + numberPropsSize + paragraphPropsSize + outputstream.writeCountedString(text);
	}
}
