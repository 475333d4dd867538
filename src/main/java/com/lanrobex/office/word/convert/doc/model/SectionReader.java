/*
 * Reads a section's sprm run from the current stream position to the end into SectionProperties.
 * Each sprm's operand size comes from PropertyReader.getOperandSize, and each operand is turned
 * into a model property id, some with value remapping. Column width and spacing sprms are gathered
 * per column in a list, which becomes one columns property after the loop.
 */
package com.lanrobex.office.word.convert.doc.model;

import com.lanrobex.office.word.convert.doc.DocumentStream;
import com.lanrobex.office.word.convert.doc.IOLEDataStream;
import com.lanrobex.office.word.convert.doc.WordContext;
import com.lanrobex.office.word.docmodel.properties.BooleanProperty;
import com.lanrobex.office.word.docmodel.properties.ColumnElement;
import com.lanrobex.office.word.docmodel.properties.ColumnsProperty;
import com.lanrobex.office.word.docmodel.properties.IntProperty;
import com.lanrobex.office.word.docmodel.properties.SectionProperties;

import java.io.IOException;
import java.util.ArrayList;

/**
 * Reads a SEPX's sprms into section properties: the inverse of SectionPropertyWriter.
 */
public final class SectionReader extends PropertyReader {

	public SectionReader(WordContext context) {
		super(context);
	}

	public final SectionProperties readSectionProperties(DocumentStream s) throws IOException {
		SectionProperties properties = new SectionProperties();
		ArrayList columns = new ArrayList();
		// Reads until the stream reports its end, so the stream must be limited to this section's
		// sprms.
		while (!s.isAtEnd()) {
			short sprm = s.readShort();
			// The top three bits of the sprm are its spra. For a variable operand, the size byte
			// or bytes are read here, before the position is taken.
			int size = getOperandSize(s, (byte) ((sprm >> 13) & 7), sprm);
			// next is the first byte after the operand. Seeking there after each case skips
			// unknown sprms and also any operand bytes that a case leaves unread.
			long next = s.getPosition() + size;
			// The sprm is compared as an unsigned 16-bit value so that codes with the top bit set
			// match the case labels.
			switch (sprm & 0xFFFF) {
			case 0x3009: // sprmSBkc: the model swaps 0 and 2
				int bkc = s.readByte();
				// Maps 0 to 2 and 2 to 0; 1, 3 and other values pass through unchanged.
				properties.setProperty(300, IntProperty.valueOf(bkc == 0 ? 2 : bkc == 2 ? 0 : bkc));
				break;
			case 0x301D: // sprmSBOrientation
				// An operand of 2 gives 1; every other value gives 0.
				properties.setProperty(301, IntProperty.valueOf(s.readByte() == 2 ? 1 : 0));
				break;
			case 0xB01F:
				setShort(properties, 303, s);
				break;
			case 0xB020:
				setShort(properties, 302, s);
				break;
			case 0xB017:
				setShort(properties, 310, s);
				break;
			case 0xB018:
				setShort(properties, 309, s);
				break;
			case 0xB021:
				setShort(properties, 306, s);
				break;
			case 0xB022:
				setShort(properties, 307, s);
				break;
			case 0x9023:
				setShort(properties, 304, s);
				break;
			case 0x9024:
				setShort(properties, 305, s);
				break;
			case 0xB025:
				setShort(properties, 308, s);
				break;
			case 0x500B: // sprmSCcolumns, one-based in the model
				// An operand of 1 is stored as 2.
				properties.setProperty(312, IntProperty.valueOf(s.readShort() + 1));
				break;
			case 0x900C:
				setShort(properties, 313, s);
				break;
			case 0x5007:
				setShort(properties, 311, s);
				break;
			case 0x3005:
				properties.setProperty(318, BooleanProperty.valueOf(s.readByte() != 0));
				break;
			case 0x3019:
				properties.setProperty(314, BooleanProperty.valueOf(s.readByte() != 0));
				break;
			case 0x300A:
				properties.setProperty(325, BooleanProperty.valueOf(s.readByte() != 0));
				break;
			case 0xF203: // sprmSDxaColWidth
			case 0xF204: // sprmSDxaColSpacing
				// The operand is a one-byte column index followed by a two-byte value.
				int column = s.readUnsignedByte();
				int value = s.readShort();
				// Pads the list with default columns up to the index. A width for column 2 on an
				// empty list gives [DEFAULT, DEFAULT, width].
				while (columns.size() <= column) {
					columns.add(ColumnElement.DEFAULT);
				}
				ColumnElement old = (ColumnElement) columns.get(column);
				// A width sprm keeps the column's existing spacing and a spacing sprm keeps its
				// width, so the two can come in either order.
				columns.set(column, (sprm & 0xFFFF) == 0xF203
						? new ColumnElement(value, old.getSpaceBeforeFollowingColumn())
						: new ColumnElement(old.getWidth(), value));
				break;
			default:
				break;
			}
			s.seek(IOLEDataStream.SeekType.begin, next);
		}
		// The columns property is set only when at least one width or spacing sprm was seen.
		if (!columns.isEmpty()) {
			properties.setProperty(317, new ColumnsProperty(columns));
		}
		return properties;
	}

	/**
	 * Reads a signed two-byte operand and stores it unchanged under the given id.
	 */
	private static void setShort(SectionProperties properties, int id, DocumentStream s) {
		properties.setProperty(id, IntProperty.valueOf(s.readShort()));
	}
}
