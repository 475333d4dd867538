package com.lanrobex.office.word.convert.doc.model;

import com.lanrobex.buffer.IntArraySearch;
import com.lanrobex.office.exceptions.word.BadWordFormatException;
import com.lanrobex.office.util.LittleEndianUtil;
import com.lanrobex.office.word.convert.doc.ByteArrayDataStream;
import com.lanrobex.office.word.convert.doc.DocumentStream;
import com.lanrobex.office.word.convert.doc.EOFStreamException;
import com.lanrobex.office.word.convert.doc.TableState;
import com.lanrobex.office.word.convert.doc.WordContext;

/**
 * Reads one 512-byte page: count + 1 little-endian positions from byte 0, then count 13-byte
 * entries whose first byte is a word offset to that entry's properties, with count itself in the
 * last byte.
 */
public final class PlcBinTable extends SectorBlock

{

	int[] positions;

	short[] offsets;

	int count;

	int current;

	ByteArrayDataStream buffer;

	DocSprmReader entryReader;

    DocumentStream context;

	public PlcBinTable(WordContext context, DocumentStream context2)
	{
		buffer = new ByteArrayDataStream();
		entryReader = new DocSprmReader(context);

		positions = new int[30];

		offsets = new short[29];

		this.context = context2;
	}

	/**
	 * @return the firstPosition
	 */
	public int getFirstPosition()
	{
		return positions[0];
	}

	/**
	 * @return the lastPosition
	 */
	public int getLastPosition()
	{
		return positions[count];
	}

	public int getCurrentPosition()
	{
		// positions holds count + 1 values, so current may equal count but not exceed it.
		if (!(current <= count))
		{
			throw new AssertionError();
		}

		// position including current.
		return positions[current];
	}

	public ParagraphPropertiesHolder readCurrentEntry() throws EOFStreamException
	{
		if (!(current - 1 <= count))
		{
			throw new AssertionError();
		}

		// Offsets are stored in 16-bit words; doubling gives the byte offset, at most 255 * 2 =
		// 510. An offset of zero means the entry has no properties.
		short localOffset = (short) (offsets[entryIndex()] * 2);

		/**
		 * the byte at the entry offset is the count in words. then the grpprl
		 * follows.
		 **/

		ParagraphPropertiesHolder result;
		if (localOffset != 0L)
		{
			int length;
			length = (short) (data[localOffset] & 0xFF);
			// A nonzero count includes the count byte itself: count 3 gives 3 * 2 - 1 = 5 grpprl
			// bytes after it.
			if (length != 0)
			{
				/** grpprl only. **/
				setEntryBuffer(localOffset + 1, (length * 2) - 1);
			}
			else
			{
				// a zero count is followed by the real count.
				length = (short) (data[localOffset + 1] & 0xFF);
				setEntryBuffer(localOffset + 2, (length * 2));
			}

			result = entryReader.readParagraph(buffer, context);
		}
		else
		{
			// An entry without properties yields an empty holder.
			result = new ParagraphPropertiesHolder();
		}
		return result;
	}

	public void readCurrentInto(TableState state)
	{
		if (!(current - 1 <= count))
		{
			throw new AssertionError();
		}

		short localOffset = (short) (offsets[entryIndex()] * 2);

		/**
		 * the byte at the entry offset is the count in words. then the grpprl
		 * follows.
		 **/

		if (localOffset != 0L)
		{
			int length;
			length = (short) (data[localOffset] & 0xFF);
			if (length != 0)
			{
				/** grpprl only. **/
				setEntryBuffer(localOffset + 1, (length * 2) - 1);
			}
			else
			{
				// a zero count is followed by the real count.
				length = (short) (data[localOffset + 1] & 0xFF);
				setEntryBuffer(localOffset + 2, (length * 2));
			}

			entryReader.readTableRow(buffer, context, state);
		}
	}


	private int entryIndex()
	{
		// The file is rejected unless current minus two names one of the count entries.
		int index = current - 2;
		if (index < 0 || index >= count)
		{
			throw new BadWordFormatException();
		}
		return index;
	}

	private void setEntryBuffer(int start, int size)
	{
		// Start and size come from file bytes, so a length running past the page is rejected
		// instead of read.
		if (start < 0 || size < 0 || start + size > data.length)
		{
			throw new BadWordFormatException();
		}
		buffer.setBuffer(data, start, size);
	}

	@Override
	public void load(DocumentStream stream, int offset2)
	{
		super.load(stream, offset2);

		/* Count */
		byte count2;
		count2 = data[511];
		count = count2 & 0xFF;
		// count must be 1 to 29 so positions (30) and offsets (29) can hold every value read.
		if (!(count > 0))
		{
			throw new BadWordFormatException();
		}
		if (!(count <= 29))
		{
			throw new BadWordFormatException();
		}

		{
			/* Read positions */
			for (int i = 0; i < count + 1; i++)
			{
				int cp;
				cp = LittleEndianUtil.readInt(data, i * 4);
				positions[i] = cp;
			}
		}

		/* Read the entry offsets that follow the positions. */
		{
			for (int i = 0; i < count; i++)
			{
				short ofs;
				// Entry i sits 13 * i bytes after the count + 1 positions; with count 2 the
				// entries start at bytes 12 and 25.
				ofs = (short) (data[i * 13 + 4 * (count + 1)] & 0xFF);
				offsets[i] = ofs;
			}
		}

		// seek to the first element.
		current = 1;
	}

	public void seek(int position2)
	{
		// Keep the current entry while the position lies in its half-open range.
		if ((position2 < positions[current])
				&& (position2 >= positions[current - 1]))
		{
			return;
		}

		int[] data = positions;
		int length = count;
		int entry = IntArraySearch.lowerBound(data, position2, length);
		if (data[entry] != position2)
		{
			current = entry;
		}
		else
		{
			// exact match of an entry position; point to the next one.
			current = entry + 1;
		}
	}

}
