package com.lanrobex.office.word.convert.doc.model;

import android.util.SparseIntArray;

import com.lanrobex.buffer.ByteArrayWriter;
import com.lanrobex.compound.StreamWriter;
import com.lanrobex.office.word.convert.doc.IOLEDataStream;
import com.lanrobex.office.word.convert.doc.PropertyRange;
import com.lanrobex.office.word.convert.doc.usermodel.TableCellDescriptor;
import com.lanrobex.office.word.docmodel.properties.BorderProperty;
import com.lanrobex.office.word.docmodel.properties.ElementProperties;
import com.lanrobex.office.word.docmodel.properties.IntProperty;
import com.lanrobex.office.word.docmodel.properties.TabElement;
import com.lanrobex.office.word.docmodel.properties.TableRowProperties;
import com.lanrobex.office.word.docmodel.properties.TabsProperty;
import com.lanrobex.office.word.docmodel.properties.WidthProperty;
import com.lanrobex.office.word.docmodel.style.ParagraphStyle;
import com.lanrobex.office.word.docmodel.style.Styles;
import com.lanrobex.office.word.docmodel.style.TableStyle;

import java.util.ArrayList;

public final class TablePropertyWriter extends PropertyWriter
{
	Styles styles;
	/**
	 * Written index of the document's default paragraph style, resolved once in the constructor;
	 * writeStyleIndex falls back to it when a paragraph has no style property (id 0).
	 */
	int defaultStyleIndex;
	/**
	 * Scratch writer that stands in for output while writeTableRowEnd builds the row description
	 * for the stream; it is reset after each use so rows never share bytes.
	 */
	ByteArrayWriter tempBuffer = new ByteArrayWriter(512);
	/**
	 * Maps style indexes from Styles to the indexes written out; every lookup in this class passes
	 * -1 as the default and asserts on a miss, except the constructor's, which gets
	 * SparseIntArray's default of 0.
	 */
	SparseIntArray indexMap;
	/**
	 * Target of appendToStream; when null, writeTableRowEnd skips the appended row description and
	 * writes only the inline one.
	 */
	StreamWriter stream;

	/**
	 * Consulted only to map list structures to list indexes; it must be non-null whenever a
	 * paragraph carries property 209 with a value other than -1 or 0.
	 */
	ListTable documentContext;

	/**
	 * Asserts that indexMap and styles are non-null; stream is stored before the checks and may be
	 * null.
	 */
	public TablePropertyWriter(SparseIntArray indexMap,
			Styles styles, ListTable documentContext,
			StreamWriter stream)
	{
		this.stream = stream;
		if (!(indexMap != null))
		{
			throw new AssertionError();
		}

		if (!(styles != null))
		{
			throw new AssertionError();
		}

		this.documentContext = documentContext;
		this.indexMap = indexMap;
		this.styles = styles;

		// we pre-determine the default style index.
		ParagraphStyle defaultStyle = styles.getDefaultParagraphStyle();
		int docStyleDefault = styles.getStyleIndex(defaultStyle.getName());
		defaultStyleIndex = indexMap.get(docStyleDefault);
	}

	/**
	 * Maps a tab alignment value to the code stored in the low three bits of a tab's packed byte;
	 * values 0 and 1 both give 0.
	 */
	private static final int[] tabCodes = { 0, 0, 1, 2, 3, 4, 6, };

	/**
	 * Writes a count byte, then all tab positions as shorts, then one packed byte per tab, so n
	 * tabs take 1 + 3n bytes; the callers' size byte of 2 + 3n also covers the zero byte they
	 * write first.
	 */
	private void writeTabs(TabsProperty tabs)
	{
		int count = tabs.getElementCount();
		/* the number of items. */output
				.writeByteValue((short) (count));

		for (int i = 0; i < count; i++)
		{
			TabElement tab = (TabElement) tabs.getElement(i);

			/* the offset of the tabs. */output.writeShort((short) tab
					.getPosition());
		}

		for (int i = 0; i < count; i++)
		{
			TabElement tab = (TabElement) tabs.getElement(i);
			{
				int alignment = tab.getAlignment();
				if (alignment < 0)
					alignment = 0;

				if (alignment >= 0 && alignment <= tabCodes.length)
					alignment = tabCodes[alignment];
				else
					alignment = 0;

				// Leader values are stored one lower and clamped at 0; for example, leader 3 with
				// alignment 2 packs to (2 << 3) | tabCodes[2] = 16 | 1 = 17.
				int chLeader = tab.getLeader() - 1;
				if (chLeader < 0)
					chLeader = 0;

				int packed = ((chLeader & 7) << 3) | (alignment & 7);
				output.writeByte((byte) packed);
			}
		}
	}

	/**
	 * A null format writes nothing. The size byte is written as a placeholder and patched after
	 * the properties are known: if the placeholder sits at position 10 and writing ends at 30, the
	 * stored size is 30 - 11 = 19, counting the index short and everything after it.
	 */
	private void writeTableFormat(int fullSpacingIndex,
			TableStyle.TableFormat tableFormat)
	{
		if (tableFormat != null)
		{
			output.writeShort((short) -10646);
			{
				int nOffset = output.getPosition();
				output.writeByte((byte) 0);
				output.writeShortValue(fullSpacingIndex);
				writeTableFormatProps(tableFormat);
				{
					int nNewOffset = output.getPosition();

					// store the new position.
					output.seek(nOffset);

					// and write the new sprm size.
					output.writeByteValue((short) (nNewOffset
							- (nOffset + 1)));

					// restore the position.
					output.seek(nNewOffset);
				}
			}
		}
	}

	/**
	 * Each call clamps its range to the row's cell count, so a 30-cell row gives groups of 22 and
	 * 8 and the third call writes nothing; cells from index 63 on are never written. The same
	 * three ranges are repeated under a second set of sprm codes.
	 */
	private void writeTableBorders(PropertyRange cellGroup)
	{
		// shading is written in groups of at most 22 cells.
		writeCellShading(cellGroup, 0, 22, 54802);
		writeCellShading(cellGroup, 22, 44, 54806);
		writeCellShading(cellGroup, 44, 63, 54796);

		writeCellShading(cellGroup, 0, 22, 54896);
		writeCellShading(cellGroup, 22, 44, 54897);
		writeCellShading(cellGroup, 44, 63, 54898);
	}

	/**
	 * Null properties write nothing. Several properties are emitted twice, each under two
	 * different sprm codes, and every helper skips a property that is absent.
	 */
	private void writeParagraphFlags(ElementProperties properties)
	{
		if (properties != null)
		{
			writeToggleSprm(properties, 208, 9219);
			writeToggleSprm(properties, 208, 9313);

			IntProperty outlineLevel = (IntProperty) properties
					.getProperty(210);

			if (outlineLevel != null)
			{
				writeSprmByte(9738,
						(byte) outlineLevel.getValue());
			}

			// Value -1 writes list index 0; value 0 also maps to index 0 without a lookup; any
			// other value must exist in listIndexByStructure or the assertion fires.
			IntProperty listLevelId = (IntProperty) properties
					.getProperty(209);
			if (listLevelId != null)
			{
				if (listLevelId.getValue() != -1)
				{
					if (documentContext == null)
					{
						throw new AssertionError();
					}
                    int structure = listLevelId.getValue();
                    int listIndex;

                    if (structure == 0) {
                        // not set.
                        listIndex = 0;
                    } else {
                        listIndex = documentContext.listIndexByStructure.get(structure, -1);
                    }

					if (listIndex == -1)
					{
						throw new AssertionError();
					}
					if (listIndex == -1)
						listIndex = 0;

					writeSprmShort(17931, listIndex);
				}
				else
				{
					// 0 to disable list id.
					writeSprmShort(17931, 0);
				}
			}
			writeValueSprm(properties, 201, 33806);
			writeValueSprm(properties, 201, 33885);

			writeValueSprm(properties, 200, 33807);
			writeValueSprm(properties, 200, 33886);

			writeValueSprm(properties, 202, 33809);
			writeValueSprm(properties, 202, 33888);

			// The spacing sprm carries two shorts whose form depends on the units property (absent
			// counts as 0): units 0 writes the value then 1, units 2 writes 65536 minus the value
			// then 0 (240 gives 65296), and any other unit writes the value then 0.
			IntProperty advanceSpaceAfter = (IntProperty) properties
					.getProperty(206);
			IntProperty advanceSpaceAfterUnits = (IntProperty) properties
					.getProperty(205);

			if (advanceSpaceAfter != null)
			{
				int units;

				if (advanceSpaceAfterUnits != null)
				{
					units = advanceSpaceAfterUnits.getValue();
				}
				else
				{
					units = 0;
				}

				output.writeShort((short) 25618);

				if (units != 0)
				{
					if (units != 2)
						output.writeShortValue(advanceSpaceAfter.getValue());
					else
					{
						output.writeShortValue(65536
								- advanceSpaceAfter.getValue());
					}

					output.writeShortValue(0);
				}
				else
				{
					output.writeShortValue(advanceSpaceAfter.getValue());
					output.writeShortValue(1);
				}
			}

			writeValueSprm(properties, 203, 42003);
			writeValueSprm(properties, 204, 42004);

			writeSprmFromProperty(properties, 214, 25636);
			writeBorderSprm(properties, 214, 50766);

			writeSprmFromProperty(properties, 216, 25637);
			writeBorderSprm(properties, 216, 50767);

			writeSprmFromProperty(properties, 215, 25638);
			writeBorderSprm(properties, 215, 50768);

			writeSprmFromProperty(properties, 217, 25639);
			writeBorderSprm(properties, 217, 50769);

			writeSprmFromProperty(properties, 218, 25640);
			writeBorderSprm(properties, 218, 50770);

			writeBorderGroup(properties, 213, 211, 212, 50765);

			writeFlagSprm(properties, 220, 9281);
		}
	}

	/**
	 * Each cell takes 10 bytes (two ints and a short), hence the size byte of count * 10, for
	 * example 220 for a full group of 22. A null cell writes 0xff000000 for both colors and
	 * pattern 0; otherwise the pattern value indexes the inherited shadingIndexes table.
	 */
	private void writeCellShading(PropertyRange cellGroup,
			int firstCellInclusive, int lastCellExclusive, int sprm)
	{
		int total = cellGroup.children.size();

		// Lowering the end to the real cell count can make count zero or negative, in which case
		// nothing is written, not even the sprm code.
		if (total < lastCellExclusive)
			lastCellExclusive = total;

		int count = lastCellExclusive - firstCellInclusive;
		if (count > 0)
		{
			// write the total size.
			output.writeShort((short) sprm);
			output.writeByteValue((short) (count * 10));

			// now the cells of this group.
			for (int i = firstCellInclusive; i < lastCellExclusive; i++)
			{
				IntProperty intProperty = null;
				ElementProperties props = (ElementProperties)cellGroup.children.get(i);

				int pattern, foreground, background;

				if (props == null)
				{
					foreground = 0xff000000;
					background = 0xff000000;
					pattern = 0;
				}
				else
				{
					intProperty = (IntProperty) props
							.getProperty(517);
					if (intProperty == null)
					{
						pattern = 0;
					}
					else
					{
                        pattern = shadingIndexes[intProperty.getValue()];
					}
					foreground = getColorValue(props,
							515);
					background = getColorValue(props,
							516);
				}

				output.writeInt(foreground);
				output.writeInt(background);
				output.writeShortValue(pattern);
			}
		}
	}

	/**
	 * A null width writes nothing. After the size byte 6 come six bytes: two fixed bytes, the side
	 * index, a type byte and a short; a width of type 0 is written as type 0 with value 0, any
	 * other type as type 3 with its value.
	 */
	private void writeCellWidth(WidthProperty width, int index)
	{
		if (width != null)
		{
			output.writeShort((short) -10700);
			output.writeByte((byte) 6);
			output.writeByte((byte) 0);
			output.writeByte((byte) 0x01);
			output.writeByte((byte) index);

			if (width.getType() != 0)
			{
				output.writeByte((byte) 0x03);
				output.writeShort((short) width.getValue());
			}
			else
			{
				output.writeByte((byte) 0x00);
				output.writeShort((short) 0);
			}
		}
	}

	/**
	 * Width added for each cell whose width is missing or not of type 2 when cell boundaries are
	 * computed in writeTableDefinition.
	 */
	private static short defaultCellWidth = 4000;

	/**
	 * Relies on writeParagraphProps having put the two-byte style index first: those bytes are
	 * skipped, the rest go to the stream, and output is rebuilt as the style index plus one sprm
	 * holding the stream offset.
	 */
	private void writeTrailingStyle(ElementProperties input)
	{
		/** append everything after the style index to the stream. **/
		int fcStyle = appendToStream(output, 2);

		// write style index at beginning.
		output.reset();
		writeStyleIndex(input);
		writeSprmInt(26182, fcStyle);
	}

	/**
	 * Appends at the stream's end a short length prefix followed by the buffer bytes from index
	 * cch on, and returns the position of the prefix. For a 500-byte buffer and cch 2, it writes
	 * the short 498 then 498 bytes. At least one byte must remain after cch.
	 */
	private int appendToStream(ByteArrayWriter rawData, int cch)
	{
		if (!(rawData.getSize() - cch > 0))
		{
			throw new AssertionError();
		}

		stream.seek(IOLEDataStream.SeekType.end, 0);

		int fc = (int) stream.getPosition();
		int nUnsigned = rawData.getSize() - cch;
		int fcCurrent = fc;

		stream.writeIntAsShort(nUnsigned);
		stream.writeRange(rawData.getBuffer(), cch, nUnsigned);

		return fcCurrent;
	}

	/**
	 * With no properties or no style property, the default index is written; a style that has no
	 * mapping trips the assertion.
	 */
	private void writeStyleIndex(ElementProperties input)
	{
		IntProperty intProperty = null;
		if (input != null)
			intProperty = (IntProperty) input
					.getProperty(0);

		if (intProperty != null)
		{
			// use style index.
			short i = (short) indexMap.get(
					intProperty.getValue(), -1);
			if (i == -1)
			{
				throw new AssertionError();
			}
			if (i != -1)
			{
				output.writeShort(i);
			}
			else
			{
				// use default style index.
				output.writeShort((short) defaultStyleIndex);
			}
		}
		else
		{
			// use default style index.
			output.writeShort((short) defaultStyleIndex);
		}
	}

	/**
	 * Writes the tab list under one sprm code; writeTabStopsRemoval below writes the same bytes
	 * under another, and the two are chosen by different public methods.
	 */
	private void writeTabStops(ElementProperties input)
	{
		if (input != null)
		{
			TabsProperty tabProperty = (TabsProperty) input
					.getProperty(221);
			if (tabProperty != null)
			{
				int count = tabProperty.getElementCount();
				output.writeShort((short) -14827);
				/* the total size. */output.writeByteValue((short) (2 + (3 * count)));
				output.writeByteValue((short) 0x0);

				/* tab count and info. */writeTabs(tabProperty);
			}
		}
	}

	/**
	 * The style index must come first, because writeTrailingStyle skips exactly the first two
	 * bytes when it moves data to the stream.
	 */
	private void writeParagraphProps(ElementProperties input)
	{
		writeStyleIndex(input);

		writeParagraphFlags(input);

		writeTabStopsRemoval(input);
	}

	private void writeTabStopsRemoval(ElementProperties input)
	{
		if (input != null)
		{
			TabsProperty tabProperty = (TabsProperty) input
					.getProperty(221);
			if (tabProperty != null)
			{
				int count = tabProperty.getElementCount();
				output.writeShort((short) -14835);
				/* the total size. */output.writeByteValue((short) (2 + (3 * count)));
				output.writeByteValue((short) 0x0);

				/* tab count and info. */writeTabs(tabProperty);
			}
		}
	}

    /**
     * The table's right-to-left flag (property 1017) under the given sprm.
     */
    private void writeTableSprm(ElementProperties properties, int sprm)
    {
    	writeValueSprm(properties, 1017, sprm);
    }

    private void writeRowProps(ElementProperties properties)
    {
    	writeFlagSprm(properties, TableRowProperties.repeatHeaderId, 13316);
    }

    /**
     * Rule -1 (absent) writes nothing, rule 0 writes height 0, rule 1 writes the negated height
     * (400 becomes -400), and any other rule writes the height as is; a missing height reads as 0.
     */
    private void writeRowHeight(PropertyRange row)
    {
    	int heightRule = row.rowProperties.getInt(1103, -1);
    	if (heightRule != -1)
    	{
    		output.writeShort((short) -27641);
    		if (heightRule != 0)
    		{
    			if (heightRule != 1)
    			{
    				int height = row.rowProperties.getInt(1102, 0);
    				output.writeShort((short) height);
    			}
    			else
    			{
    				// a negative height marks an exact row height.
    				int height = row.rowProperties.getInt(1102, 0);
    				output.writeShort((short) -height);
    			}
    		}
    		else
    		{
    			output.writeShort((short) 0);
    		}
    	}
    }

    /**
     * Nothing is written unless at least one of the six borders exists; then all six are passed to
     * writeBorder in the order 1007, 1009, 1008, 1010, 1011, 1012, absent ones included as null.
     */
    private void writeBorders(ElementProperties borders)
    {
    	if (borders != null){
    		BorderProperty leftBorder = (BorderProperty) borders
    				.getProperty(1007);
    		
    		BorderProperty topBorder = (BorderProperty) borders
    				.getProperty(1009);
	        
	        BorderProperty rightBorder = (BorderProperty) borders
	        		.getProperty(1008);
	        
	        BorderProperty bottomBorder = (BorderProperty) borders
	        		.getProperty(1010);
	
	        BorderProperty insideVertical = (BorderProperty) borders
	        		.getProperty(1011);
	
	        BorderProperty insideHorizontal = (BorderProperty) borders
	        		.getProperty(1012);

	        if (leftBorder != null || topBorder != null || rightBorder != null
	        		|| bottomBorder != null || insideVertical != null
	        		|| insideHorizontal != null)
	        {
	        	output.writeShort((short) -10733);
	        	output.writeByte((byte) 48);
	        	writeBorder(leftBorder);
	        	writeBorder(topBorder);
	        	writeBorder(rightBorder);
	        	writeBorder(bottomBorder);
	        	writeBorder(insideVertical);
	        	writeBorder(insideHorizontal);
	        }
    	}
    }

	/**
	 * The only caller passes the cell count as maxCells, so the block is written for any row with
	 * cells. The length for three cells is 4 * 2 + 2 + 60 = 70.
	 */
	private void writeTableDefinition(PropertyRange row, int maxCells)
	{
		int size = row.children.size();
		if ((size < maxCells ? size : maxCells) > 0)
		{
			output.writeShort((short) -10744);
			output.writeShortValue((size + 1) * 2 + 2 + size * 20);
			output.writeByteValue((short) size);

			WidthProperty indent = (WidthProperty) row.tableProperties.getProperty(1002);
			// The first boundary is the row indent only when it is of type 2; otherwise boundaries
			// start at 0.
			short start;
			if (indent != null && indent.getType() == 2)
			{
				start = (short) indent.getValue();
			}
			else
			{
				start = 0;
			}
			output.writeShort((short) start);

			// the cell boundaries.
			int position = start;
			for (int i = 0; i < size; i++)
			{
				WidthProperty width = (WidthProperty) ((ElementProperties) row.children
						.get(i)).getProperty(503);
				if (width == null)
				{
					position = defaultCellWidth + position;
				}
				else if (width.getType() != 2)
				{
					position = defaultCellWidth + position;
				}
				else
				{
					position = width.getValue() + position;
				}
				output.writeShort((short) position);
			}

			// the cell descriptors.
			TableCellDescriptor descriptor = new TableCellDescriptor();
			for (int i = 0; i < size; i++)
			{
				WidthProperty width = (WidthProperty) ((ElementProperties) row.children
						.get(i)).getProperty(503);
				// Width type 2 sets flag 3, type 1 sets 2, type 3 sets 1, and other types keep the
				// reset flags; the style field takes the width value whenever a width exists.
				if (width != null)
				{
					if (width.getType() != 2)
					{
						if (width.getType() != 1)
						{
							if (width.getType() == 3)
							{
								descriptor.setFlags((short) 1);
							}
						}
						else
						{
							descriptor.setFlags((short) 2);
						}
					}
					else
					{
						descriptor.setFlags((short) 3);
					}
					descriptor.setStyle((short) width.getValue());
				}
				descriptor.write(output);
				// Resetting after each write keeps one cell's flags and style from leaking into
				// the next cell's descriptor.
				descriptor.reset();
			}
		}
	}

	/**
	 * Covers the single-cell range from index to index + 1; callers pass one side bit (1, 2, 4, 8,
	 * 16 or 32) per call, and a null border writes nothing.
	 */
	private void writeCellBorder(int index, byte side, BorderProperty border)
	{
		if (border != null)
		{
			output.writeShort((short) -10705);
			output.writeByte((byte) 11);
			output.writeByte((byte) index);
			output.writeByte((byte) (index + 1));
			output.writeByte(side);
			writeBorder(border);
		}
	}

	/**
	 * Border and width entries come from the format's table properties and cell properties;
	 * writeBorders and the null checks here let either side be absent.
	 */
	private void writeTableFormatProps(TableStyle.TableFormat tableFormat)
	{
		writeBorders(tableFormat.getTableProperties());

		ElementProperties cellProperties = tableFormat.getCellProperties();
		if (cellProperties != null)
		{
			writeBorderSprm(cellProperties, 508, 54399);
			writeBorderSprm(cellProperties, 509, 54912);
			writeBorderSprm(cellProperties, 510, 54913);
			writeBorderSprm(cellProperties, 511, 54914);
			writeBorderSprm(cellProperties, 512, 54915);
			writeBorderSprm(cellProperties, 513, 54916);
			writeBorderSprm(cellProperties, 520, 54917);
			writeBorderSprm(cellProperties, 521, 54918);
		}

		ElementProperties tableProperties = tableFormat.getTableProperties();
		if (tableProperties != null)
		{
			writeCellWidth((WidthProperty) tableProperties.getProperty(1003), 1);
			writeCellWidth((WidthProperty) tableProperties.getProperty(1005), 2);
			writeCellWidth((WidthProperty) tableProperties.getProperty(1004), 4);
			writeCellWidth((WidthProperty) tableProperties.getProperty(1006), 8);
		}
	}

	/**
	 * The properties must be non-null. The indent is truncated to a short, and anything below -38
	 * is split off into a second sprm: -100 writes -38 and then a gap of 62, while -20 writes only
	 * -20.
	 */
	private void writeTableIndent(ElementProperties properties)
	{
		WidthProperty indent = (WidthProperty) properties.getProperty(1002);
		if (indent != null)
		{
			int left = (short) indent.getValue();
			int gap = 0;
			if (left < -38)
			{
				gap = -left - 38;
				left += gap;
			}
			output.writeShort((short) -27135);
			output.writeShort((short) left);
			if (gap != 0)
			{
				output.writeShort((short) -27134);
				output.writeShort((short) gap);
			}
		}
	}

	/**
	 * Every cell must be non-null here. A merge value of 1 writes byte 1, any other value except
	 * -1 writes 3, and -1 writes nothing for that cell.
	 */
	private void writeVerticalMerge(PropertyRange row)
	{
		ArrayList cells = row.children;
		for (int i = 0; i < cells.size(); i++)
		{
			int merge = ((ElementProperties) cells.get(i)).getInt(519, -1);
			if (merge != -1)
			{
				output.writeShort((short) -10709);
				output.writeByte((byte) 2);
				output.writeByte((byte) i);
				if (merge == 1)
				{
					output.writeByte((byte) 1);
				}
				else
				{
					output.writeByte((byte) 3);
				}
			}
		}
	}

	/**
	 * A width of type 3 writes a one-byte sprm with value 1; any other type hands the whole
	 * property set to the inherited writePreferredWidth, and no width writes nothing.
	 */
	private void writeTableWidth(ElementProperties properties)
	{
		WidthProperty width = (WidthProperty) properties.getProperty(1000);
		if (width != null)
		{
			if (width.getType() != 3)
			{
				writePreferredWidth(properties);
			}
			else
			{
				output.writeShort((short) 13845);
				output.writeByte((byte) 1);
			}
		}
	}

	/**
	 * Writes no style index and uses the tab-stop sprm rather than the removal one; unlike the
	 * paragraph writers below it never moves data to the stream.
	 */
	public ByteArrayWriter writeParagraphFormat(ElementProperties properties)
	{
		output.reset();
		writeParagraphFlags(properties);
		writeTabStops(properties);
		return output;
	}

	/**
	 * The style index is written as given, without translation through indexMap.
	 */
	public ByteArrayWriter writeStyleParagraphFormat(ElementProperties properties,
			int styleIndex)
	{
		output.reset();
		output.writeShort((short) styleIndex);
		writeParagraphFlags(properties);
		writeTabStops(properties);
		return output;
	}

	/**
	 * Row must be non-null and depth at least 1, though row is not otherwise used; a depth above 1
	 * adds one more flag sprm.
	 */
	public ByteArrayWriter writeTableCellParagraph(ElementProperties properties,
			int depth, PropertyRange row)
	{
		output.reset();
		writeParagraphProps(properties);
		if (row == null)
		{
			throw new AssertionError();
		}
		if (depth <= 0)
		{
			throw new AssertionError();
		}
		writeSprmBoolean(9238, true);
		writeSprmInt(26185, depth);
		if (depth > 1)
		{
			writeSprmBoolean(9291, true);
		}
		// Past 488 bytes, everything after the style index moves to the stream and output shrinks
		// to the index plus an offset sprm.
		if (output.getSize() > 488)
		{
			writeTrailingStyle(properties);
		}
		return output;
	}

	/**
	 * Depth 0 writes only the paragraph properties, with no table sprms.
	 */
	public ByteArrayWriter writeParagraph(ElementProperties properties, int depth)
	{
		output.reset();
		writeParagraphProps(properties);
		if (depth > 0)
		{
			writeSprmBoolean(9238, true);
			writeSprmInt(26185, depth);
		}
		if (output.getSize() > 488)
		{
			writeTrailingStyle(properties);
		}
		return output;
	}

	/**
	 * The paragraph properties go into output before the swap, so they stay inline while
	 * tempBuffer collects the row description for the stream.
	 */
	public ByteArrayWriter writeTableRowEnd(ElementProperties properties,
			int depth, PropertyRange row)
	{
		output.reset();
		writeParagraphProps(properties);
		if (row == null)
		{
			throw new AssertionError();
		}
		if (depth <= 0)
		{
			throw new AssertionError();
		}
		if (this.stream != null)
		{
			// the full row description goes to the stream; the row end refers to it.
			ByteArrayWriter savedOutput = output;
			// The inherited sprm helpers write to the output field, so swapping the field is what
			// redirects them into tempBuffer.
			output = tempBuffer;
			writeSprmBoolean(9238, true);
			writeSprmBoolean(9239, true);
			writeSprmInt(26185, depth);
			if (depth > 1)
			{
				writeSprmBoolean(9291, true);
				writeSprmBoolean(9292, true);
			}
			writeTableIndent(row.tableProperties);

			int cellCount = row.children.size();
			output.writeShort((short) 30241);
			output.writeByte((byte) 0);
			output.writeByte((byte) cellCount);
			output.writeShort((short) 360);

			// Width types map to the same codes as the descriptors in writeTableDefinition (2 to
			// 3, 1 to 2, 3 to 1), but any other type writes 0.
			int cells = row.children.size();
			for (int i = 0; i < cells; i++)
			{
				WidthProperty width = (WidthProperty) ((ElementProperties) row.children
						.get(i)).getProperty(503);
				if (width != null)
				{
					output.writeShort((short) -10699);
					output.writeByte((byte) 5);
					output.writeByte((byte) i);
					output.writeByte((byte) (i + 1));
					if (width.getType() != 2)
					{
						if (width.getType() != 1)
						{
							if (width.getType() != 3)
							{
								output.writeByte((byte) 0);
							}
							else
							{
								output.writeByte((byte) 1);
							}
						}
						else
						{
							output.writeByte((byte) 2);
						}
					}
					else
					{
						output.writeByte((byte) 3);
					}
					output.writeShort((short) width.getValue());
				}
			}
			// A second pass writes an extra sprm only for widths of type 2 or 1.
			for (int i = 0; i < cells; i++)
			{
				WidthProperty width = (WidthProperty) ((ElementProperties) row.children
						.get(i)).getProperty(503);
				if (width != null && (width.getType() == 2 || width.getType() == 1))
				{
					output.writeShort((short) 30243);
					output.writeByte((byte) i);
					output.writeByte((byte) (i + 1));
					output.writeShort((short) width.getValue());
				}
			}

			IntProperty tableStyle = (IntProperty) row.tableProperties.getProperty(0);
			if (tableStyle != null)
			{
				// A table style without a mapping trips the assertion; nothing is written when the
				// row has no style property.
				short styleIndex = (short) indexMap.get(tableStyle.getValue(), -1);
				if (styleIndex == -1)
				{
					throw new AssertionError();
				}
				if (styleIndex != -1)
				{
					output.writeShort((short) 22074);
					output.writeShort(styleIndex);
				}
			}

			writeRowHeight(row);
			writeTableSprm(row.tableProperties, 22027);
			writeTableSprm(row.tableProperties, 22116);
			writeTableWidth(row.tableProperties);
			writeRowProps(row.rowProperties);
			writeBorderGroup(row.tableProperties, 1016, 1014, 1015, 54880);
			writeBorders(row.tableProperties);

			// Each cell gets up to six border sprms, one per side bit, for only the borders it
			// actually has.
			int borderCells = row.children.size();
			for (int i = 0; i < borderCells; i++)
			{
				ElementProperties cell = (ElementProperties) row.children.get(i);
				writeCellBorder(i, (byte) 1, (BorderProperty) cell.getProperty(508));
				writeCellBorder(i, (byte) 2, (BorderProperty) cell.getProperty(510));
				writeCellBorder(i, (byte) 4, (BorderProperty) cell.getProperty(509));
				writeCellBorder(i, (byte) 8, (BorderProperty) cell.getProperty(511));
				writeCellBorder(i, (byte) 16, (BorderProperty) cell.getProperty(520));
				writeCellBorder(i, (byte) 32, (BorderProperty) cell.getProperty(521));
			}
			writeTableBorders(row);
			writeVerticalMerge(row);

			// Offset 0 copies the whole of tempBuffer, since it holds no leading style index to
			// skip.
			int fc = appendToStream(output, 0);
			output = savedOutput;
			// tempBuffer is reset so the next row starts empty, and the offset sprm then goes into
			// the restored output.
			tempBuffer.reset();
			writeSprmInt(25707, fc);
		}
		writeSprmBoolean(9238, true);
		writeSprmBoolean(9239, true);
		writeSprmInt(26185, depth);
		if (depth > 1)
		{
			writeSprmBoolean(9291, true);
			writeSprmBoolean(9292, true);
		}
		// The inline row description repeats most of the appended one, in a different order, and
		// adds the cell boundaries and descriptors from writeTableDefinition.
		writeTableDefinition(row, row.children.size());
		writeRowHeight(row);
		writeTableIndent(row.tableProperties);
		writeTableSprm(row.tableProperties, 22027);
		writeTableSprm(row.tableProperties, 22116);
		writeBorders(row.tableProperties);
		writeTableWidth(row.tableProperties);
		writeRowProps(row.rowProperties);
		writeBorderGroup(row.tableProperties, 1016, 1014, 1015, 54880);
		writeTableBorders(row);
		writeVerticalMerge(row);
		// Even after the stream copy, the inline part can pass 488 bytes and then moves to the
		// stream as well.
		if (output.getSize() > 488)
		{
			writeTrailingStyle(properties);
		}
		return output;
	}

	/**
	 * Identical to writeStyleParagraphFormat except that tabs are written with the removal sprm.
	 */
	public ByteArrayWriter writeStyleParagraphFormatRemovingTabs(
			ElementProperties properties, int styleIndex)
	{
		output.reset();
		output.writeShort((short) styleIndex);
		writeParagraphFlags(properties);
		writeTabStopsRemoval(properties);
		return output;
	}

	/**
	 * The whole-table format's properties are written once unwrapped and then again inside a
	 * size-prefixed block with index 0; each conditional format follows with its own bit value
	 * from 1 to 2048, and null formats are skipped.
	 */
	public ByteArrayWriter writeTableStyle(TableStyle style)
	{
		output.reset();
		TableStyle.TableFormat format = style.getWholeTableFormat();
		if (format != null)
		{
			writeTableFormatProps(format);
		}
		writeTableFormat(0, style.getWholeTableFormat());
		writeTableFormat(1, style.getFirstRowFormat());
		writeTableFormat(2, style.getLastRowFormat());
		writeTableFormat(4, style.getFirstColumnFormat());
		writeTableFormat(8, style.getLastColumnFormat());
		writeTableFormat(16, style.getOddColumnFormat());
		writeTableFormat(32, style.getEvenColumnFormat());
		writeTableFormat(64, style.getOddRowFormat());
		writeTableFormat(128, style.getEvenRowFormat());
		writeTableFormat(256, style.getCellFormat(0));
		writeTableFormat(512, style.getCellFormat(1));
		writeTableFormat(1024, style.getCellFormat(2));
		writeTableFormat(2048, style.getCellFormat(3));
		return output;
	}
}
