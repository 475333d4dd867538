/*
 * Decodes property-modifier records, each a 16-bit opcode followed by an operand, into paragraph,
 * table, row and cell property objects. The top three bits of an opcode pick the operand size
 * through getOperandSize, and bits 10 to 12 pick a category. readParagraphSprms applies category 1
 * records to a ParagraphPropertiesHolder, while readTableSprms sends category 5 records to
 * applySprmOperand and follows category 1 pointers into sized blocks of the table stream. Table
 * records write into a TableState for a live row, or into the format of a TableFormatResolver when
 * that is null. After every record the reader seeks to operand start plus operand size, so a
 * handler that reads fewer bytes does not misalign the next opcode.
 */
package com.lanrobex.office.word.convert.doc.model;

import com.lanrobex.office.word.convert.doc.ByteArrayDataStream;
import com.lanrobex.office.word.convert.doc.EOFStreamException;
import com.lanrobex.office.word.convert.doc.IOLEDataStream;
import com.lanrobex.office.word.convert.doc.IOLEDataStream.SeekType;
import com.lanrobex.office.word.convert.doc.TableFormatResolver;
import com.lanrobex.office.word.convert.doc.TableState;
import com.lanrobex.office.word.convert.doc.WordContext;
import com.lanrobex.office.word.convert.doc.types.FIBAbstractType.WordVersion;
import com.lanrobex.office.word.docmodel.properties.BooleanProperty;
import com.lanrobex.office.word.docmodel.properties.BorderProperty;
import com.lanrobex.office.word.docmodel.properties.CellProperties;
import com.lanrobex.office.word.docmodel.properties.ColorProperty;
import com.lanrobex.office.word.docmodel.properties.ContainerProperty;
import com.lanrobex.office.word.docmodel.properties.ElementProperties;
import com.lanrobex.office.word.docmodel.properties.HashMapElementProperties;
import com.lanrobex.office.word.docmodel.properties.IntProperty;
import com.lanrobex.office.word.docmodel.properties.ParagraphProperties;
import com.lanrobex.office.word.docmodel.properties.Property;
import com.lanrobex.office.word.docmodel.properties.RevisionsProperties;
import com.lanrobex.office.word.docmodel.properties.StringProperty;
import com.lanrobex.office.word.docmodel.properties.TabElement;
import com.lanrobex.office.word.docmodel.properties.TableProperties;
import com.lanrobex.office.word.docmodel.properties.TableRowProperties;
import com.lanrobex.office.word.docmodel.properties.TabsProperty;
import com.lanrobex.office.word.docmodel.properties.WidthProperty;

import java.io.IOException;
import java.util.ArrayList;

import junit.framework.Assert;

/**
 * Reads SPRMs into paragraph, table, row and cell properties.
 */
public final class DocSprmReader extends PropertyReader {

	/**
	 * The context is kept by PropertyReader; the readers below use it for the file version and for
	 * the sector and file offset lookups.
	 */
	public DocSprmReader(WordContext ctx) {
		super(ctx);
	}

	/**
	 * Reads one signed byte and stores it as property 208; for example a byte of 7 is stored as 3,
	 * while a negative byte such as -1 passes through unchanged.
	 */
	private static void applyParagraphLevel(IOLEDataStream s,
                                            ParagraphProperties elementProperties) {
		int level = s.readByte();
		// levels above 3 are clamped to 3
		level = (level >= 4) ? 3 : level;
        elementProperties.setProperty(208, IntProperty.valueOf(level));
	}


	/**
	 * Maps the low three bits of a tab's flag byte (0 to 7) to alignment codes; indexes 0 and 5
	 * both give 1, and index 7 lies past the seven entries, so applyTabs falls back to 1 for it.
	 */
	static int[] tabAlignments = {1, 2, 3, 4, 5, 1, 6};

	/**
	 * With a live TableState this returns that row's table properties; otherwise it creates
	 * TableProperties in the resolver's format on first use and stores them, so later calls return
	 * the same object. At least one of tableState and format must be non-null, or the format
	 * branch throws NullPointerException.
	 */
	private static TableProperties getTableProperties(TableState tableState, TableFormatResolver format) {
        TableProperties tableProperties;
		if(tableState == null) {
            tableProperties = (TableProperties) format.getFormat().getTableProperties();
            if(tableProperties== null) {
                tableProperties = new TableProperties();
                format.getFormat().setTableProperties(tableProperties);
            }
		} else {
            tableProperties = tableState.getTableProperties();
		}
        return tableProperties;
	}
    /**
     * Same lookup as getTableProperties, but for row properties: from the TableState when present,
     * else created once in the resolver's format and reused.
     */
    private static TableRowProperties getTableRowProperties(TableState tableState, TableFormatResolver format) {
        TableRowProperties tableProperties;
        if(tableState == null) {
            tableProperties = (TableRowProperties) format.getFormat().getRowProperties();
            if(tableProperties== null) {
                tableProperties = new TableRowProperties();
                format.getFormat().setRowProperties(tableProperties);
            }
        } else {
            tableProperties = tableState.getRowProperties();
        }
        return tableProperties;
    }

	/**
	 * The operand holds one 4-byte colour per cell starting at cell 0, so 12 bytes recolour cells
	 * 0 to 2. Only a cell that already has a border at the given id is changed; its style and size
	 * are kept. The colour is read even when the border is missing, so later cells stay aligned.
	 * If the range is invalid, nothing is read and the caller's seek skips the operand.
	 */
	private static void applyCellBorderColor(IOLEDataStream s,
                                             TableState tableState, int operandSize, int property) {
		Assert.assertNotNull(tableState);
		Assert.assertEquals(0, operandSize % 4);
		int cellCount = operandSize / 4;
		if(tableState.isValidRange(0, cellCount)) {
			for(int i=0;i<cellCount;i++) {
				CellProperties cellProps = tableState.getCell(i);
				BorderProperty prop = (BorderProperty)cellProps.getProperty(property);
				int dwValue = s.readInt();
				if(prop!= null) {
					ColorProperty color = createColor(dwValue);
					BorderProperty newProp = BorderProperty.create(prop.getBorderStyle(), prop.getSize(), color);
					cellProps.setProperty(property, newProp);
				}
			}
		}
	}

	/**
	 * Reads a start and an end cell byte and, if the range is valid, two ints and a short of
	 * shading. The same shading goes to cells start up to but not including end under ids 517, 515
	 * and 516. An invalid range leaves the shading bytes unread for the caller's seek to skip.
	 */
	private static void applyCellBorders(IOLEDataStream s,
                                         TableState tableState) {
		Assert.assertNotNull(tableState);
		int startCell = s.readUnsignedByte();
		int endCell = s.readUnsignedByte();
		if(tableState.isValidRange(startCell, endCell)) {
			int leftValue =  s.readInt();
			int topValue = s.readInt();
			short controlFlags = s.readShort();
			for(int i=startCell;i<endCell;i++) {
				CellProperties cell = tableState.getCell(i);
				setShading(leftValue, topValue, controlFlags, cell, 517, 515, 516);
			}
		}
	}

	/**
	 * The cell count is the operand size divided by ten, one shading entry per ten bytes, starting
	 * at firstCell; for example firstCell 22 with a 30-byte operand shades cells 22, 23 and 24.
	 * Callers pass 0, 22 or 44 as the first cell. Each applyShading call reads the next entry from
	 * the stream.
	 */
	private static void applyCellBorderRows(IOLEDataStream s,
                                            TableState tableState, short firstCell, int operandSize) {
		Assert.assertNotNull(tableState);
		int lastCell = (short) (firstCell + (operandSize / 10));
		int cellCount = lastCell - firstCell;
		if(tableState.isValidRange(firstCell,lastCell)) {
			for(int i=0;i<cellCount;i++) {
				applyShading(s, tableState.getCell(firstCell), 517, 515, 516);
				firstCell++;
			}
		}
	}


	/**
	 * The 6-byte operand must be a 0 byte, a 1 byte, a bitmask byte and a 3-byte width; a mismatch
	 * fails a JUnit assertion. Bits 1, 2, 4 and 8 copy the same width object to 1003, 1005, 1004
	 * and 1006, so a mask of 5 sets 1003 and 1004. A NIL width (mode 0) sets nothing.
	 */
	private static void applyTableBorders(IOLEDataStream s,
                                          TableProperties tableProperties, int operandSize) {
		Assert.assertEquals(6, operandSize);
		int notNeeded = s.readUnsignedByte();
		Assert.assertEquals(0, notNeeded);
		notNeeded = s.readUnsignedByte();
		Assert.assertEquals(1, notNeeded);
		int applyTypes = s.readByte();
		WidthProperty border = readWidth(s);
		if(border!=WidthProperty.NIL) {
			if ((applyTypes & 1) != 0) {
                tableProperties.setProperty(1003,
                        border);
			}
			if ((applyTypes & 2) != 0) {
                tableProperties.setProperty(1005,
                        border);
			}
			if ((applyTypes & 4) != 0) {
                tableProperties.setProperty(1004,
                        border);
			}
			if ((applyTypes & 8) != 0) {
                tableProperties.setProperty(1006,
                        border);
			}
		}
	}

	/**
	 * Stores whatever readWidth returns, NIL included, replacing any earlier value under that id.
	 */
	private static void applyWidth(IOLEDataStream s,
                                   HashMapElementProperties properties, int property) {
		WidthProperty widthProp = readWidth(s);
		properties.setProperty(property, widthProp);
	}

	/**
	 * Reads a count byte and that many 16-bit positions, then the same number of flag bytes,
	 * pairing flag i with position i. The low three bits choose the alignment through
	 * tabAlignments; bits 3 to 5 plus one give the leader, and results above 6 become 1. Flags
	 * 0x0A give alignment 3 and leader 2. The new list replaces property 221 as a whole.
	 */
	private static void applyTabs(IOLEDataStream s,
                                  ParagraphProperties paragraphProperties) {
		int tabsDeletedCount = s.readUnsignedByte();

        short[] tabDeletedPos = new short[tabsDeletedCount];
        for(int i=0;i<tabsDeletedCount;i++) {
            tabDeletedPos[i] = s.readShort();
        }
		int count = tabsDeletedCount;
		ArrayList<TabElement> tabs = new ArrayList<TabElement>();
		for(int i=0;i<count;i++) {
			int flags = s.readByte();
			int alignmentFlags = flags & 7;
			int alignment = (alignmentFlags < tabAlignments.length) ? tabAlignments[alignmentFlags] : 1;
			int leaderStyle = flags & 56;
			leaderStyle >>= 3;
			leaderStyle++;
			if (leaderStyle > 6)
			    leaderStyle = 1;
			TabElement tab = new TabElement(alignment, tabDeletedPos[i], leaderStyle);
			tabs.add(tab);
		}
		TabsProperty tabsProperty = new TabsProperty(tabs);
        paragraphProperties.setProperty(221, tabsProperty);
	}

	/**
	 * Consumes a single byte as an index into the inherited borderStyles table, using style 2 when
	 * the index is out of range. Size is fixed at 4 and colour at AUTO. An unsigned byte is never
	 * negative, so only the upper bound can reject it.
	 */
	private static BorderProperty readBorder(IOLEDataStream s) {
		int notNeeded;
		notNeeded = s.readUnsignedByte();
        int size = 4;
        int borderStyle = notNeeded >= 0 && notNeeded < borderStyles.length ? borderStyles[notNeeded] : 2;
		BorderProperty border = BorderProperty.create(borderStyle, size, ColorProperty.AUTO);
		return border;
	}

	/**
	 * The mode byte and the 16-bit value are read in every case, so each call consumes three bytes
	 * even for NIL or AUTO. Mode 2 gives a type 1 width, and any other mode, negative bytes
	 * included, gives type 2; mode 3 with value 1440 yields WidthProperty(2, 1440).
	 */
	private static WidthProperty readWidth(IOLEDataStream s) {
		int mode = s.readByte();
		int value = s.readShort();
		WidthProperty width;
		if(mode==0) {
			width = WidthProperty.NIL;
		} else if (mode == 1) {
			width = WidthProperty.AUTO;
		} else if (mode == 2) {
            width = new WidthProperty(1, value);
		} else {
            width = new WidthProperty(2,value);
		}
		return width;
	}

	/**
	 * Creates style-level cell properties in the resolver's format on first use and reuses them
	 * later. TableState is never consulted, so cases that use this need a non-null format.
	 */
	private static CellProperties getCellProperties(TableFormatResolver format) {
        CellProperties cellProps = (CellProperties) format.getFormat().getCellProperties();
        if(cellProps==null) {
            cellProps = new CellProperties();
            format.getFormat().setCellProperties(cellProps);
        }
        return cellProps;
	}

	/**
	 * Seeks the table stream to the absolute offset and reads a signed 16-bit length, then that
	 * many bytes into a memory stream. A length of zero, a negative length, or one above 16290
	 * returns null. Locking the stream keeps the seek and reads together while other callers move
	 * its position. A null stream hits Assert.fail, which throws, so that branch never returns
	 * normally.
	 */
	private static ByteArrayDataStream readSizedBlock(IOLEDataStream s, int offset) {
		ByteArrayDataStream result;
		if(s!=null) {
			synchronized(s) {
				s.seek(SeekType.begin, offset);
				short blockSize = s.readShort();
				if(blockSize > 0 && blockSize <= 16290) {
					byte[] buf = new byte[blockSize];
					s.readInto(buf);
					result = new ByteArrayDataStream(buf);
				} else {
					result = null;
				}
			}
		} else {
			Assert.fail();
			result = null;
		}
		return result;
	}

	/**
	 * Type 6 operands carry their own length, which this reads, so afterwards the stream sits at
	 * the operand's first byte, where callers record their start position. For opcode -10744 the
	 * length is 16 bits minus one, so a stored 49 gives 48; every other type 6 opcode uses a
	 * single length byte. All other types use the size rule of PropertyReader.
	 */
	@Override
	protected final int getOperandSize(IOLEDataStream s, byte type, short control) {
		if(type==6) {
			if(control == -10744) {
				return s.readUnsignedShort()-1;
			} else {
				int byteSize = s.readUnsignedByte();
				return byteSize;
			}
		} else {
			return super.getOperandSize(s, type, control);
		}
	}

	/**
	 * Parses the text as an int and prefixes a zero when the value is below 10, so "7" becomes
	 * "07" and "12" stays. Non-numeric text makes Integer.valueOf throw NumberFormatException.
	 */
	private static String padTwoDigits(String string) {
		int value = Integer.valueOf(string);
		if(value < 10) {
			string = "0" + string;
		}
		return string;
	}

	/**
	 * Dispatches on the low nine bits of the opcode and reads the operand from the current
	 * position. The caller seeks past the operand afterwards, so a case may read less than
	 * operandSize or nothing at all. Per-cell cases need a TableState, while table-level cases go
	 * through getTableProperties and work with either target. Some cases act only for the word97
	 * or word2000 version, and unmatched opcodes change nothing.
	 */
	private void applySprmOperand(IOLEDataStream s,
                                  int operandSize, short control, TableState tableState, TableFormatResolver format) {
		WordVersion fibVersion = this.context.getFileInformationBlock().getWordVersion();
		switch(control & 0x1FF) {
		// Writes the signed 16-bit value to 1013 with no version check; case 0 writes the same id
		// only for word97 or word2000.
		case 138:
		{
			short dwIndent = s.readShort();
			TableProperties tableProperties = getTableProperties(tableState, format);
            tableProperties.setProperty(1013,
                    IntProperty.valueOf(dwIndent));
		}
		break;
		// Both band counts go to the resolver's style, so these two opcodes need a non-null
		// format.
		case 137:
		{
			byte dwIndent = s.readByte();
            format.getStyle().setNumberOfColumnsInBand(dwIndent);
		}
		break;
		case 136:
		{
			byte dwIndent = s.readByte();
            format.getStyle().setNumberOfRowsInBand(dwIndent);
		}
		break;
		// Shading goes to the style-level cell properties in the format, never to the TableState
		// cells.
		case 135:
		{
			CellProperties cellProperties = getCellProperties(format);
			applyShading(s, cellProperties, 517, 515, 516);
		}
		break;
		// Cases 134 down to 127 each read one border into style-level cell ids 521, 520, 513, 512,
		// 511, 510, 509 and 508 in that order.
		case 134:
		{
			CellProperties cellProperties = getCellProperties(format);
            applyBorder(s, cellProperties, 521);
		}
		break;
		case 133:
		{
			CellProperties cellProperties = getCellProperties(format);
			applyBorder(s, cellProperties, 520);
		}
		break;
		case 132:
		{
			CellProperties cellProperties = getCellProperties(format);
            applyBorder(s, cellProperties, 513);
		}
		break;
		case 131:
		{
			CellProperties cellProperties = getCellProperties(format);
            applyBorder(s, cellProperties, 512);
		}
		break;
		case 130:
		{
			CellProperties cellProperties = getCellProperties(format);
            applyBorder(s, cellProperties, 511);
		}
		break;
		case 129:
		{
			CellProperties cellProperties = getCellProperties(format);
            applyBorder(s, cellProperties, 510);
		}
		break;
		case 128:
		{
			CellProperties cellProperties = getCellProperties(format);
            applyBorder(s, cellProperties, 509);
		}
		break;
		case 127:
		{
			CellProperties cellProperties = getCellProperties(format);
            applyBorder(s, cellProperties, 508);
		}
		break;
		// A byte of 2 is stored as 3 and any other byte as read, the same remap that case 8
		// applies to its merge bits.
		case 124:
		{
			byte dwIndent = s.readByte();
			if(dwIndent==2) {
				dwIndent=3;
			}
			CellProperties cellProperties = getCellProperties(format);
            cellProperties.setProperty(514,
                    IntProperty.valueOf(dwIndent));
		}
		break;
		// These three opcodes shade runs of cells starting at 44, 22 and 0; case 22 also starts at
		// 22 but acts only for word97 or word2000.
		case 114:
		applyCellBorderRows(s, tableState, (short) 44, operandSize);
			break;
		case 113:
		applyCellBorderRows(s, tableState, (short) 22, operandSize);
			break;
		case 112:
		applyCellBorderRows(s, tableState, (short) 0, operandSize);
			break;
		case 106:
		{
			// a group of SPRMs embedded inside this SPRM
			Assert.assertNull(tableState);
			// The first two bytes are flags for the format; the rest is a run of nested records,
			// each of which must be category 5 (asserted) and is applied with no TableState, so
			// all of them land in the format.
			short grpprlFlags = s.readShort();
			format.setFlags(grpprlFlags);
			long startPos = s.getPosition();
			int size = operandSize;
			size -= 2;
			// Each pass subtracts the distance from the previous record's end to this record's
			// operand end, which counts opcode, length and operand bytes. For example, an
			// operandSize of 10 leaves 8 after the flags, and two records of 2 opcode bytes plus a
			// 2-byte operand bring it to 0.
			while(size > 0) {
				short opcode = s.readShort();
				int specialOperandSize = getOperandSize(s, (byte) ((opcode&0xE000)>>13), opcode);
				int type = (byte) ((opcode & 0x1C00) >> 10);
				Assert.assertEquals(5, type);
				long currentPos = s.getPosition();
				applySprmOperand(s, specialOperandSize, opcode, null, format);
				// Seeking to the nested operand's end realigns the stream even when the nested
				// case read fewer bytes.
				s.seek(SeekType.begin, currentPos+specialOperandSize);
				int operandOffset = (int)(currentPos + specialOperandSize - startPos);
				size -= operandOffset;
				startPos = currentPos+specialOperandSize;
			}
		}
			break;

		// Any nonzero 16-bit value stores true in 1017; case 11 does the same.
		case 100:
		{
			short value = s.readShort();
			TableProperties tableProperties = getTableProperties(tableState, format);
            tableProperties.setProperty(1017,
                    BooleanProperty.valueOf(value!=0));
		}
		break;
		// The cell count is operandSize divided by four, starting at cell 0, and each cell reads
		// four one-byte borders into 508, 510, 509 and 511; an 8-byte operand covers two cells. An
		// invalid range reads nothing.
		case 98:
		{
			Assert.assertNotNull(tableState);
			int cellCount = operandSize >> 2;
			if(tableState.isValidRange(0, cellCount)) {
				for(int i=0;i<cellCount;i++) {
					CellProperties cellProps = tableState.getCell(i);
					cellProps.setProperty(508,
                            readBorder(s));
					cellProps.setProperty(510,
                            readBorder(s));
					cellProps.setProperty(509,
                            readBorder(s));
					cellProps.setProperty(511,
                            readBorder(s));
				}
			}
		}
		break;
		// Width 1002 is also written by cases 1, 2 and 8, so whichever record comes last decides
		// it; case 2 adjusts an existing value rather than replacing it.
		case 97:
		{
			applyWidth(s, getTableProperties(tableState, format), 1002);
		}
		break;
		case 96:
		{
			applyShading(s, getTableProperties(tableState, format), 1016, 1014, 1015);
		}
		break;
		// The assertion limits this opcode to the format target; case 52 runs the same body with
		// either target.
		case 62:
			Assert.assertNull(tableState);
			applyTableBorders(s, getTableProperties(tableState, format), operandSize);
			break;
		case 58:
		{
			// The 16-bit index is mapped through getSectorOffset; a result of -1 leaves property 0
			// as it was.
			int styleOffset = this.context.getSectorOffset(s.readUnsignedShort());
			if(styleOffset != -1) {
				getTableProperties(tableState, format).setProperty(0, IntProperty.valueOf(styleOffset));
			}
		}
		break;
		// Reads a cell range and one flag byte; any nonzero byte gives true, and the same
		// BooleanProperty goes to 502 on every cell in the range. An invalid range leaves the flag
		// byte unread.
		case 54:
			{
				Assert.assertNotNull(tableState);
				int firstCell = s.readUnsignedByte();
				int lastCell = s.readUnsignedByte();
				if(tableState.isValidRange(firstCell,lastCell)) {
					int dwFlag = s.readByte();
					BooleanProperty property = BooleanProperty.valueOf(dwFlag!=0);
					for(int i=firstCell;i<lastCell;i++) {
						CellProperties cellProps = tableState.getCell(i);
                        cellProps.setProperty(502,
                                property);
					}
				}
			}
		break;
		// The 5-byte operand is two range bytes plus a 3-byte width, and one width object is
		// shared by all cells in the range under 503.
		case 53:
		{
			Assert.assertNotNull(tableState);
			Assert.assertEquals(5, operandSize);
			int startCell = s.readUnsignedByte();
			int lastCell = s.readUnsignedByte();
			if(tableState.isValidRange(startCell,lastCell)) {
				WidthProperty width = readWidth(s);
				for(int cellIndex=startCell;cellIndex<lastCell;cellIndex++) {
					CellProperties cellProps = tableState.getCell(cellIndex);
					cellProps.setProperty(503,
                            width);
				}
			}
		}
		break;
		case 52:
		{
			applyTableBorders(s, getTableProperties(tableState, format), operandSize);
		}
		break;
		// Same layout as applyTableBorders, but the mask byte must be exactly 15, and a non-NIL
		// width is stored only under 1001.
		case 51:
		{
			TableProperties tableProperties = getTableProperties(tableState, format);
			Assert.assertEquals(6, operandSize);
			int notNeeded = s.readUnsignedByte();
			Assert.assertEquals(0, notNeeded);
			notNeeded = s.readUnsignedByte();
			Assert.assertEquals(1, notNeeded);
			Assert.assertEquals(15, s.readByte());
			WidthProperty border = readWidth(s);
			if(border!=WidthProperty.NIL) {
                tableProperties.setProperty(1001,
                        border);
			}
		}
		break;
		// The 6-byte operand is a range, a mask byte and a width; bits 1, 2, 4 and 8 write 504,
		// 506, 505 and 507, so a mask of 3 sets 504 and 506. A NIL width skips every cell.
		case 50:
		{
			Assert.assertNotNull(tableState);
			Assert.assertEquals(6, operandSize);
			int firstCell = s.readUnsignedByte();
			int lastCell = s.readUnsignedByte();
			if(tableState.isValidRange(firstCell,lastCell)) {
				int layoutFlags = s.readByte();
				WidthProperty border = readWidth(s);
				if(border!=WidthProperty.NIL) {
					for(int i=firstCell;i<lastCell;i++) {
						CellProperties cell = tableState.getCell(i);
						if((layoutFlags & 1)!=0) {
							cell.setProperty(504, border);
						}
						if((layoutFlags & 2)!=0) {
							cell.setProperty(506, border);
						}
						if((layoutFlags & 4)!=0) {
							cell.setProperty(505, border);
						}
						if((layoutFlags & 8)!=0) {
							cell.setProperty(507, border);
						}
					}
				}
			}
		}
		break;
		// The 11-byte operand is two range bytes, a mask byte and a border descriptor read by the
		// inherited readBorderDescriptor. A null border changes nothing; mask bits map to 508,
		// 510, 509 and 511, the same order as cases 98 and 32.
		case 47:
		{
			Assert.assertNotNull(tableState);
			Assert.assertEquals(11, operandSize);
			int firstCell = s.readUnsignedByte();
			int lastCell = s.readUnsignedByte();
			if(tableState.isValidRange(firstCell,lastCell)) {
				int layoutFlags = s.readUnsignedByte();
				BorderProperty border = readBorderDescriptor(s);
				if(border!=null) {
					for(int i=firstCell;i<lastCell;i++) {
						CellProperties cell = tableState.getCell(i);
						if((layoutFlags & 1)!=0) {
							cell.setProperty(508,
                                    border);
						}
						if((layoutFlags & 2)!=0) {
                            cell.setProperty(510,
                                    border);
						}
						if((layoutFlags & 4)!=0) {
                            cell.setProperty(509,
                                    border);
						}
						if((layoutFlags & 8)!=0) {
                            cell.setProperty(511,
                                    border);
						}
					}
				}
			}
		}
		break;
		// Cases 45, 18 and 12 share applyCellBorders but act only for word97 or word2000; for
		// other versions the caller's seek skips the operand.
		case 45:
		if(fibVersion==WordVersion.word97 || fibVersion==WordVersion.word2000) {
			applyCellBorders(s, tableState);
		}
		break;
		case 44:
		{
			// All three bytes are read before the range test, and tableState must be non-null
			// here. Values 1 and 2 both become 1, and every other value becomes 0.
			int startCell = s.readUnsignedByte();
			int lastCell = s.readUnsignedByte();
			int value = s.readUnsignedByte();
			if(tableState.isValidRange(startCell, lastCell)) {
				IntProperty property;
				switch(value) {
				case 0:
                    property = IntProperty.valueOf(0);
					break;
				case 1:
                    property = IntProperty.valueOf(1);
					break;
				case 2:
                    property = IntProperty.valueOf(1);
					break;
				default:
                    property = IntProperty.valueOf(0);
					break;
				}
				for(int cellIndex=startCell;cellIndex<lastCell;cellIndex++) {
					CellProperties cellProps = tableState.getCell(cellIndex);
                    cellProps.setProperty(514,
                            property);
				}
			}
		}
		break;
		case 43:
		{
			// A signed cell index; a negative or out-of-range index, or no TableState, ends the
			// case with the second byte unread, and the caller's seek skips it.
			int cellIndex = s.readByte();
			if(tableState == null || cellIndex < 0 || !tableState.isValidRange(cellIndex, cellIndex + 1)) {
				break;
			}
			CellProperties cellProps = tableState.getCell(cellIndex);

			// A byte of 1 stores 1 and 3 stores 0 under 519, matching the vertical-flag mapping in
			// case 8; any other value clears 519 with null.
			short dwTemp = s.readByte();
			if(dwTemp==1) {
                cellProps.setProperty(519,
                        IntProperty.valueOf(1));
			} else if(dwTemp==3) {
                cellProps.setProperty(519,
                        IntProperty.valueOf(0));
			} else {
				cellProps.setProperty(519,
                        (Property) null);
			}
		}
		break;
		case 35:
		{
			// Reads a range and a 16-bit value, and gives a type 2 width of that value only to
			// cells without a 503 width. Widths from earlier records such as case 8 or 53
			// therefore survive.
			Assert.assertNotNull(tableState);
			int startCell = s.readUnsignedByte();
			int lastCell = s.readUnsignedByte();
			int dxaGapHalf = s.readUnsignedShort();
			if(tableState.isValidRange(startCell,lastCell)) {
				for(int i=startCell;i<lastCell;i++) {
					CellProperties cellProps = tableState.getCell(i);
                    WidthProperty widthProperty = (WidthProperty)cellProps.getProperty(503);
                    if (widthProperty == null)
                        cellProps.setProperty(503, new WidthProperty(2,dxaGapHalf));
				}
			}
		}
		break;
		case 33:
		{
			Assert.assertNotNull(tableState);
			// Start, count and width go straight to TableState.insertCells; no range check is made
			// here.
			short startCell = s.readUnsignedByte();
			short cellCount = s.readUnsignedByte();
			int dxaColumn = s.readUnsignedShort();
			tableState.insertCells(startCell, cellCount, dxaColumn);
		}
		break;
		case 32:
		{
			// All seven bytes, range, mask and a 4-byte border from createBorder80, are read
			// before the range test. The border is compared by identity with
			// BorderProperty.DEFAULT and skipped when it matches; mask bits map to 508, 510, 509
			// and 511.
			int startCell = s.readUnsignedByte();
            short endCell = s.readUnsignedByte();
            short borderType = s.readUnsignedByte();
			BorderProperty border = createBorder80(s.readInt());
			if(tableState.isValidRange(startCell,endCell)) {
				if(border!=BorderProperty.DEFAULT) {
					for(int i=startCell;i<endCell;i++) {
						CellProperties cell = tableState.getCell(i);
						if((borderType & 1)!=0) {
                            cell.setProperty(508,
                                    border);
						}
						if((borderType & 2)!=0) {
                            cell.setProperty(510,
                                    border);
						}
						if((borderType & 4)!=0) {
                            cell.setProperty(509,
                                    border);
						}
						if((borderType & 8)!=0) {
                            cell.setProperty(511,
                                    border);
						}
					}
				}
			}
		}
		break;
		// Cases 29, 28, 27 and 26 recolour existing borders 511, 509, 510 and 508.
		case 29:
		applyCellBorderColor(s, tableState, operandSize, 511);
			break;
		case 28:
		applyCellBorderColor(s, tableState, operandSize, 509);
			break;
		case 27:
		applyCellBorderColor(s, tableState, operandSize, 510);
			break;
		case 26:
		applyCellBorderColor(s, tableState, operandSize, 508);
			break;
		case 22:
		if(fibVersion==WordVersion.word97 || fibVersion==WordVersion.word2000) {
			applyCellBorderRows(s, tableState, (short)22, operandSize);
		}
		break;
		case 21:
			// The byte is consumed and discarded.
			s.readByte();
			break;
		case 20:
			{
				applyWidth(s, getTableProperties(tableState, format), 1000);
			}
			break;
		case 19:
		{
			// The 48-byte operand holds six borders of eight bytes each, stored in the order 1007,
			// 1009, 1008, 1010, 1011, 1012; case 5 fills the same ids from a 24-byte,
			// four-bytes-per-border form.
			TableProperties tableProperties = getTableProperties(tableState, format);
			Assert.assertEquals(48, operandSize);
			applyBorder(s, tableProperties, 1007);
			applyBorder(s, tableProperties, 1009);
			applyBorder(s, tableProperties, 1008);
			applyBorder(s, tableProperties, 1010);
			applyBorder(s, tableProperties, 1011);
			applyBorder(s, tableProperties, 1012);
		}
			break;
		case 18:
			if(fibVersion==WordVersion.word97 || fibVersion==WordVersion.word2000) {
				applyCellBorders(s, tableState);
			}
			break;
		case 12:
			if(fibVersion==WordVersion.word97 || fibVersion==WordVersion.word2000) {
				applyCellBorders(s, tableState);
			}
			break;
		case 11:
		{
			short value = s.readShort();
			getTableProperties(tableState, format).setProperty(1017, BooleanProperty.valueOf(value!=0));
		}
		break;
		case 9:
			if(fibVersion==WordVersion.word97 || fibVersion==WordVersion.word2000) {
				Assert.assertNotNull(tableState);
				// One 16-bit shading value per cell from cell 0, so the count is operandSize
				// divided by two; a 6-byte operand shades three cells.
				int cellCount = operandSize >> 1;
				if(tableState.isValidRange(0, cellCount)) {
					for(int i=0;i<cellCount;i++) {
						setShading80(s.readShort(), tableState.getCell(i), 517, 515, 516);
					}
				}
			}
			break;
		case 8:
			{
				CellProperties cellProps;
				Assert.assertNotNull(tableState);
				// Sets the row's cell count first, so that getCell can reach every index read
				// below.
				short cellCount = s.readUnsignedByte();
				tableState.setCellCount(cellCount);
				// The count is followed by count plus one 16-bit boundaries; the first is stored
				// as table width 1002, and each cell's 503 width is its boundary minus the
				// previous one. For a count of 2 with boundaries 100, 1540 and 3000, 1002 becomes
				// 100 and the cell widths are 1440 and 1460.
				int lastOffset = s.readShort();
                tableState.getTableProperties().setProperty(1002, new WidthProperty(2,lastOffset));
				int index = 0;
				for(index=0;index<cellCount;index++) {
					int cellOffset = s.readShort();
                    cellProps = tableState.getCell(index);
                    cellProps.setProperty(503,
                            new WidthProperty(2,cellOffset - lastOffset));
					lastOffset = cellOffset;
				}
				// What follows the boundaries is one 20-byte descriptor per cell: flags, a width
				// value and four 4-byte borders. For a count of 2 and an operandSize of 48, 48 - 2
				// - 6 = 40 bytes covers both cells; with no bytes left, only the boundary widths
				// are set.
				int remainingByteCount = operandSize - 2 - ((cellCount+1)*2);
				for(index=0;index<cellCount;index++) {
					if(remainingByteCount<=0) {
						break;
					}
					cellProps = tableState.getCell(index);
					int tcFlags = s.readShort();
					int fShowTextFlags = s.readShort();
					// Flag bits 5 to 6 give the vertical value, with 3 storing 0 and 1 storing 1
					// under 519. Bits 9 to 11 give the width type, and bits 7 to 8 give the merge
					// value, where 2 is stored as 3. For flags 0x0620, 519 becomes 1, the width
					// becomes type 2 and the merge value is 0.
					int tcfVertical = (tcFlags >> 5) & 0x03;
					if (tcfVertical == 3)
                        cellProps.setProperty(519,
                                IntProperty.valueOf(0));
                    if (tcfVertical == 1)
                        cellProps.setProperty(519,
                                IntProperty.valueOf(1));

                    Property property;
                    int tcWidthType = (tcFlags >> 9) & 7;
                    if (tcWidthType == 1) {
                        property = WidthProperty.AUTO;
                    }
                    else if (tcWidthType == 2) {
                        property = new WidthProperty(1,fShowTextFlags);
                    }
                    else if (tcWidthType == 3) {
                        property = new WidthProperty(2, fShowTextFlags);
                    }
                    else {
                        // Width types other than 1 to 3 keep the width set from the boundaries.
                        property = null;
                    }

                    if (property != null)
                        cellProps.setProperty(503,
                                property);

                    int tcMergeType = (tcFlags >> 7) & 3;
                    if (tcMergeType == 2) tcMergeType = 3;
                    cellProps.setProperty(514,
                            IntProperty.valueOf(tcMergeType));

					applyBorder80(s, cellProps, 508);
					applyBorder80(s, cellProps, 510);
					applyBorder80(s, cellProps, 509);
					applyBorder80(s, cellProps, 511);
					remainingByteCount -= 20;
				}
			}
			break;
		case 7:
		{
			// A zero height stores only 1103 = 0. A positive height stores 1103 = 2 and the height
			// in 1102, and a negative height stores 1103 = 1 with its magnitude, so -240 gives
			// 1102 = 240.
			short height = s.readShort();
			if(height == 0) {
				getTableRowProperties(tableState, format).setProperty(1103, IntProperty.valueOf(0));
			} else if(height >= 0) {
				getTableRowProperties(tableState, format).setProperty(1103, IntProperty.valueOf(2));
				getTableRowProperties(tableState, format).setProperty(1102, IntProperty.valueOf(height));
			} else {
				getTableRowProperties(tableState, format).setProperty(1103, IntProperty.valueOf(1));
				getTableRowProperties(tableState, format).setProperty(1102, IntProperty.valueOf(-height));
			}
		}
		break;
		case 5:
		{
			TableProperties tableProperties = getTableProperties(tableState, format);
			// Six borders in 24 bytes, four each, read with applyBorder80 into the same ids as
			// case 19.
			Assert.assertEquals(24, operandSize);
			applyBorder80(s, tableProperties, 1007);
			applyBorder80(s, tableProperties, 1009);
			applyBorder80(s, tableProperties, 1008);
			applyBorder80(s, tableProperties, 1010);
			applyBorder80(s, tableProperties, 1011);
			applyBorder80(s, tableProperties, 1012);
		}
		break;
		case 4:
		{
			// Only a byte of exactly 1 gives true, and without a TableState the byte is read and
			// ignored.
			byte value = s.readByte();
			if(tableState != null) {
				tableState.getRowProperties().setProperty(TableRowProperties.repeatHeaderId, BooleanProperty.valueOf(value == 1));
			}
		}
		break;
		case 2:
		{
			// Subtracts the signed delta from the existing 1002 value and stores the result as
			// type 2, so 1440 with delta 100 becomes 1340. Without an existing width nothing is
			// stored.
			short delta = s.readShort();
			WidthProperty width = (WidthProperty) getTableProperties(tableState, format).getProperty(1002);
			if(width != null) {
				int newWidth = width.getValue() - delta;
				getTableProperties(tableState, format).setProperty(1002, new WidthProperty(2, newWidth));
			}
		}
		break;
		case 1:
		{
			short indent = s.readShort();
			getTableProperties(tableState, format).setProperty(1002, new WidthProperty(2, indent));
		}
		break;
		case 0:
		{
			// The value is read for every version but stored in 1013 only for word97 or word2000.
			short justification = s.readShort();
			if(fibVersion==WordVersion.word97 || fibVersion==WordVersion.word2000) {
				getTableProperties(tableState, format).setProperty(1013, IntProperty.valueOf(justification));
			}
		}
		break;
		default:
			// Unmatched opcodes read nothing, and the caller's seek skips their operand.
			break;
		}
	}

    /**
     * Reads a leading 16-bit style index, maps it through getSectorOffset into property 0, then
     * applies the records that follow. An empty stream returns a holder with nothing set.
     */
    public final ParagraphPropertiesHolder readParagraph(IOLEDataStream s, IOLEDataStream table) throws EOFStreamException {
        ParagraphPropertiesHolder holder = new ParagraphPropertiesHolder();
        if(!s.isAtEnd()) {
            short styleIndex = s.readShort();
            int styleOffset = this.context.getSectorOffset(styleIndex);
            holder.properties.setProperty(0, IntProperty.valueOf(styleOffset));
            this.readParagraphSprms(s, table, holder);
        }
        return holder;
    }

    /**
     * Parses the sized block at the given table-stream offset into the same holder, so its
     * properties layer over those already read. A null block, because its length is out of range,
     * is ignored. Nested pointer records in the block recurse again.
     */
    private void readParagraphBlock(IOLEDataStream table, int offset,
                                    ParagraphPropertiesHolder holder) throws EOFStreamException {
        ByteArrayDataStream s = readSizedBlock(table, offset);
        if(s!=null) {
            this.readParagraphSprms(s, table, holder);
        }
    }

    /**
     * Loops over records until the stream ends; later records overwrite earlier ones with the same
     * id. Category 5 records are not applied here: they mark holder.inListItem and are skipped.
     * Records of other categories besides 1 are skipped too.
     */
    public final void readParagraphSprms(IOLEDataStream s, IOLEDataStream table, ParagraphPropertiesHolder holder) throws EOFStreamException {
        while(! s.isAtEnd()) {
            short opcode;
            // An IOException while reading an opcode ends parsing, and the holder keeps what was
            // read so far.
            try {
                if (false) {
                    throw (IOException) null;
                }
                opcode = s.readShort();
            } catch (IOException e) {
                return;
            }
            // For opcode 0x2403 the size type is 1, the category is 1 and the case selector is 3.
            int operandSize = getOperandSize(s, (byte) ((opcode&0xE000)>>13), opcode);
            int specialCategory = ((byte)((opcode & 0x1C00) >> 10));
            if(specialCategory==5) {
                holder.inListItem  = true;
                s.seek(SeekType.current, operandSize);
                continue;
            } else if(specialCategory==1) {
                // pos is the operand start, and the seek after the switch lands on pos +
                // operandSize however many bytes the case read.
                long pos = s.getPosition();
                switch((byte)(opcode & 0x1FF)) {
                    case 0:
                    {
                        // A 32-bit style index is mapped through getSectorOffset and overwrites
                        // property 0 set by readParagraph.
                        int sprmPIstd = s.readInt();
                        sprmPIstd = this.context.getSectorOffset(sprmPIstd);
                        holder.properties.setProperty(0, IntProperty.valueOf(sprmPIstd));
                    }
                    break;
                    case 1:
                        break;
                    case 2:
                        IntProperty styleProperty = (IntProperty)holder.properties.getProperty(0);
                        if(styleProperty!=null) {
                            int styleIndex = styleProperty.getValue();
                            // only styles 1 to 9 are adjusted
                            if(styleIndex > 9||styleIndex<=0) {
                                break;
                            }
                            // The signed byte is added to the stored value; for example 3 plus 2
                            // stores 5. When the value is outside 1 to 9, the byte is left unread.
                            byte styleAdjust = s.readByte();
                            styleIndex += styleAdjust;
                            holder.properties.setProperty(0, IntProperty.valueOf(styleIndex));
                        }
                        break;
                    case 3:
                        // For versions other than word97 the level byte is skipped; case 97
                        // applies the level for any version.
                        if(this.context.getFileInformationBlock().getWordVersion()!=WordVersion.word97) {
                            s.seek(SeekType.current, 1L);
                            break;
                        }
                        applyParagraphLevel(s, holder.properties);
                        break;
                    case 10:
                        byte keepLines = s.readByte();
                        holder.properties.setProperty(210, IntProperty.valueOf(keepLines));
                        break;
                    case 11:
                        short listId = s.readShort();
                        // Both 0 and 0xF801 store -1 in 209; the test runs before the sign flip,
                        // so 0xF801 never reaches getFileOffset. Other negative ids are made
                        // positive, so -5 looks up 5, and a lookup result of -1 leaves 209
                        // untouched.
                        if(listId==0||listId==(short)0xF801) {
                            holder.properties.setProperty(209, IntProperty.valueOf(-1));
                        } else {
                            if(listId < 0) {
                                listId = (short) -listId;
                            }
                            int listOffset = this.context.getFileOffset(listId);
                            if(listOffset!=-1) {
                                holder.properties.setProperty(209, IntProperty.valueOf(listOffset));
                            }
                        }
                        break;
                    case 13:
                        ParagraphProperties paragraphProperties = holder.properties;
                        // The leading count and its 16-bit entries are skipped, and applyTabs then
                        // reads its own count byte from the data that follows.
                        int tabsDeletedCount = s.readUnsignedByte();
                        s.seek(SeekType.current, tabsDeletedCount * 2);
                        applyTabs(s, paragraphProperties);
                        break;
                    case 14:
                        // Cases 14, 15 and 16 read their operand for every version but act only
                        // for word97. Case 16 shifts an existing 200 value by the signed delta and
                        // does nothing when 200 is unset.
                        int paragraphLeft = s.readShort();
                        if(this.context.getFileInformationBlock().getWordVersion()==WordVersion.word97) {
                            holder.properties.setProperty(201, IntProperty.valueOf(paragraphLeft));
                        }
                        break;
                    case 15:
                        int paragraphIndentFromLeft = s.readShort();
                        if(this.context.getFileInformationBlock().getWordVersion()==WordVersion.word97) {
                            holder.properties.setProperty(200, IntProperty.valueOf(paragraphIndentFromLeft));
                        }
                        break;
                    case 16:
                        int deltaPosition = s.readShort();
                        if(this.context.getFileInformationBlock().getWordVersion()==WordVersion.word97) {
                            IntProperty property = (IntProperty) holder.properties.getProperty(200);
                            if (property != null) {
                                int left = property.getValue();
                                left += deltaPosition;
                                holder.properties.setProperty(200, IntProperty.valueOf(left));
                            }
                        }
                        break;
                    case 17:
                        int nestPosition = s.readShort();
                        holder.properties.setProperty(202, IntProperty.valueOf(nestPosition));
                        break;
                    case 18:
                        ParagraphProperties elementProperties = holder.properties;
                        // The first unsigned short is a value and the second a mode. Mode 1 stores
                        // the value with 205 = 0. Otherwise values below 33856 get 205 = 1, and
                        // larger ones are replaced by 65536 minus the value with 205 = 2, so 65000
                        // becomes 536.
                        int alignment = s.readUnsignedShort();
                        if(s.readUnsignedShort()==1) {
                            elementProperties.setProperty(206, IntProperty.valueOf(alignment));
                            elementProperties.setProperty(205, IntProperty.valueOf(0));
                        } else {
                            if(alignment < 33856) {
                                elementProperties.setProperty(206, IntProperty.valueOf(alignment));
                                elementProperties.setProperty(205, IntProperty.valueOf(1));
                            } else {
                                alignment = (int)0x10000 - alignment;
                                elementProperties.setProperty(206, IntProperty.valueOf(alignment));
                                elementProperties.setProperty(205, IntProperty.valueOf(2));
                            }
                        }
                        break;

                    case 19:
                        int paragraphFKinsoku = s.readUnsignedShort();
                        holder.properties.setProperty(203, IntProperty.valueOf(paragraphFKinsoku));
                        break;
                    case 20:
                        int paragraphFWordWrap = s.readUnsignedShort();
                        holder.properties.setProperty(204, IntProperty.valueOf(paragraphFWordWrap));
                        break;
                    case 21:
                        ParagraphProperties paragraphPropertiesTabsChange = holder.properties;
                        // Skips four bytes per counted entry, two seeks of two bytes each, before
                        // applyTabs reads its own count.
                        int deletedTabsCount = s.readUnsignedByte();
                        s.seek(SeekType.current, deletedTabsCount * 2);
                        s.seek(SeekType.current, deletedTabsCount * 2);
                        applyTabs(s, paragraphPropertiesTabsChange);
                        break;
                    case 22:
                        // A byte of 1 sets inTable and a depth of 1, while any other byte clears
                        // inTable and leaves the depth as it was. Case 73 sets the depth outright,
                        // and cases 23 and 76 both write isRowEnd, so the later record wins.
                        holder.inTable = (s.readByte()==1);
                        if(holder.inTable) {
                            holder.tableDepth = 1;
                        }
                        break;
                    case 23:
                        holder.isRowEnd = (s.readByte()==1);
                        break;
                    case 36:
                        // Cases 36 to 40 and 78 to 82 write the same five border ids, using the
                        // 4-byte applyBorder80 form and the applyBorder form respectively; cases
                        // 45 and 77 do the same for shading.
                        applyBorder80(s, holder.properties, 214);
                        break;
                    case 37:
                        applyBorder80(s, holder.properties, 216);
                        break;
                    case 38:
                        applyBorder80(s, holder.properties, 215);
                        break;
                    case 39:
                        applyBorder80(s, holder.properties, 217);
                        break;
                    case 40:
                        applyBorder80(s, holder.properties, 218);
                        break;
                    case 45:
                        applyShading80(s, holder.properties, 213, 211, 212);
                        break;
                    case 65:
                        int sprmPFBiDiProperty = s.readByte();
                        holder.properties.setProperty(220, BooleanProperty.valueOf(sprmPFBiDiProperty==1));
                    break;
                    case 70:
                        // The 32-bit operand is a table-stream offset whose block is parsed into
                        // this holder; the outer stream is then realigned by the seek to pos +
                        // operandSize.
                        readParagraphBlock(table, s.readInt(), holder);
                        break;
                    case 73:
                        holder.tableDepth = s.readInt();
                        break;
                    case 75:
                        holder.isCellEnd = (s.readByte()==1);
                        break;
                    case 76:
                        holder.isRowEnd = (s.readByte()==1);
                        break;
                    case 77:
                        applyShading(s, holder.properties, 213, 211, 212);
                        break;
                    case 78:
                        applyBorder(s, holder.properties, 214);
                        break;
                    case 79:
                        applyBorder(s, holder.properties, 216);
                        break;
                    case 80:
                        applyBorder(s, holder.properties, 215);
                        break;
                    case 81:
                        applyBorder(s, holder.properties, 217);
                        break;
                    case 82:
                        applyBorder(s, holder.properties, 218);
                        break;
                    case 93:
                        holder.properties.setProperty(201, IntProperty.valueOf(s.readShort()));
                        break;
                    case 94:
                        holder.properties.setProperty(200, IntProperty.valueOf(s.readShort()));
                        break;
                    case 96:
                        holder.properties.setProperty(202, IntProperty.valueOf(s.readShort()));
                        break;
                    case 97:
                        applyParagraphLevel(s, holder.properties);
                        break;
                    case 100:
                        // Stores a copy of the properties read so far under 1804 in a new
                        // RevisionsProperties, attached as 296; properties set by later records
                        // are not in the copy. The operand is not read here.
                        RevisionsProperties revisionsProperties = new RevisionsProperties();
                        ElementProperties revisionElementProperties = holder.properties.copy();
                        revisionsProperties.setProperty(1804, new ContainerProperty(revisionElementProperties));
                        holder.properties.setProperty(296, new ContainerProperty(revisionsProperties));
                        break;
                    case 107:
                        readParagraphBlock(table, s.readInt(), holder);
                        break;
                    case 111:
                        // revision author placeholder and revision date
                        holder.properties.setProperty(298, new StringProperty("unknow"));
                        // Skips a byte and a short, then decodes a 4-byte date with DateTime and
                        // formats it as year-MM-ddTHH:mm with zero-padded fields, seconds fixed at
                        // 00 and a Z suffix, into 297.
                        s.readByte();
                        s.readShort();
                        byte[] dateBuf = s.readBytes(4);
                        DateTime dt = new DateTime(dateBuf);
                        String dateString = String.valueOf(dt.getYear())+"-"+
                                padTwoDigits(String.valueOf(dt.getMonth()))+"-"+
                                padTwoDigits(String.valueOf(dt.getDay()))+
                                "T"+
                                padTwoDigits(String.valueOf(dt.getHour()))+
                                ":"+
                                padTwoDigits(String.valueOf(dt.getMinute()))+
                                ":00Z";
                        holder.properties.setProperty(297, new StringProperty(dateString));
                        break;
                    default:
                        // This relative seek is followed by the absolute seek to pos +
                        // operandSize, which sets the final position.
                        s.seek(SeekType.current, operandSize);
                        break;
                }
                s.seek(SeekType.begin, pos+operandSize);
            } else {
                s.seek(SeekType.current, operandSize);
            }

        }
    }

    /**
     * The leading 16-bit style index is read and discarded, so property 0 stays unset unless a
     * record in the stream sets it.
     */
    public final ParagraphPropertiesHolder readParagraphSkipHeader(IOLEDataStream s, IOLEDataStream table) throws EOFStreamException {
        ParagraphPropertiesHolder holder = new ParagraphPropertiesHolder();
        if(!s.isAtEnd()) {
            s.readShort();
            this.readParagraphSprms(s, table, holder);
        }
        return holder;
    }

	public final void readTableRow(IOLEDataStream s, IOLEDataStream table, TableState tableState) {
		// Parses with no format, so table-level records write into tableState, which must
		// therefore be non-null for them.
		s.seek(SeekType.current, 2L); // skip istd
		readTableSprms(s, table, tableState, null);
	}

	/**
	 * Category 5 records go to applySprmOperand until a 0x6B pointer has been seen, and category 1
	 * pointer records 0x46 and 0x6B pull in a sized block of the table stream that is parsed
	 * recursively with the same targets. Once the stream ends, applyCellDefaults runs on the
	 * TableState. Recursive calls also run it, once per nested block.
	 */
	public final void readTableSprms(IOLEDataStream s, IOLEDataStream table, TableState tableState, TableFormatResolver format) {
		boolean skippedgroupprls = false;
		while(!s.isAtEnd()) {
			short opcode = s.readShort();
			int operandSize = getOperandSize(s, (byte) ((opcode&0xE000)>>13), opcode);
			int specialCategory = ((byte)((opcode & 0x1C00) >> 10));
			if(specialCategory==5&&!skippedgroupprls) {
				long pos = s.getPosition();
				applySprmOperand(s, operandSize, opcode, tableState, format);
				s.seek(SeekType.begin, pos+operandSize);
			} else if(specialCategory==1) {
				long pos = s.getPosition();
				switch((byte)(opcode & 0x1FF)) {
					case 0x6B:
					case 0x46: {
						// The 4-byte operand is an absolute offset into the table stream; an
						// out-of-range block length yields no stream, and then nothing is parsed.
						int tablePos = s.readInt();
						ByteArrayDataStream tableStream = readSizedBlock(table, tablePos);
						if(tableStream!=null) {
							readTableSprms(tableStream, table, tableState, format);
						}
						// after 0x6B the table SPRMs of this stream are no longer applied
						if((byte)(opcode & 0x1FF)==0x6B) {
							skippedgroupprls = true;
						}
					} break;


					default:
						s.seek(SeekType.current, operandSize);
						break;
				}
				// Fails a JUnit assertion unless the case consumed exactly operandSize bytes, so a
				// pointer record must carry a 4-byte operand.
				Assert.assertEquals((operandSize+pos), s.getPosition());
				s.seek(SeekType.begin, pos+operandSize);
			} else {
				s.seek(SeekType.current, operandSize);
			}
		}
		if(tableState!=null) {
			tableState.applyCellDefaults();
		}
	}
}
