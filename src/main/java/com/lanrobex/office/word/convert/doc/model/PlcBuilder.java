package com.lanrobex.office.word.convert.doc.model;

import com.lanrobex.buffer.ByteArrayWriter;
import com.lanrobex.office.util.LittleEndianUtil;

/**
 * Fills a 512-byte page: positions grow up from byte 0, properties grow down from byte 510, and
 * byte 511 keeps the count. Each entry costs its padded size plus 13 + 4 bytes, at least 19, so
 * canFit admits at most 26 entries and the arrays cannot overflow.
 */
public final class PlcBuilder extends SectorBlock
{

	int[] offsets;

	short[] sizes;

	int count;
	int freeSpace;
	int overhead;

	public PlcBuilder()
	{
		offsets = new int[30];

		sizes = new short[29];

		reset();
	}

	public void add(int fcStart /* inclusive */,
			int fcEnd/* exclusive */, ByteArrayWriter buffer)
	{
		if (!(canFit(buffer.getSize())))
		{
			throw new AssertionError();
		}

		// if first offset.
		if (count == 0)
		{
			// Only the first start is stored; each later entry starts where the previous one
			// ended.
			offsets[count] = fcStart;
		}

		// store end offset.
		offsets[count + 1] = fcEnd;

		{
			int requestedSize = buffer.getSize() + 1;
			boolean aligned;

			// An even number of sprm bytes is stored as a zero byte, then the word count, matching
			// the zero-count branch on read: 4 bytes are stored as 0, 2 and then the 4 bytes.
			if ((requestedSize & 1) != 0)
			{

				/** pad the entry to an even size. **/
				requestedSize++;
				aligned = true;
			}
			else
			{
				aligned = false;
			}

			// one is for the byte that indicates the length of this sprm.
			freeSpace -= requestedSize;

			// Entries must start on an even byte because their position is written in words.
			if ((freeSpace & 1) != 0)
			{
				/**
				 * the entry would be positioned at an odd offset, which will
				 * cause us to throw away one byte.
				 **/
				freeSpace--;
				overhead++;
			}

			{
				sizes[count] = (short) (freeSpace);

				int position = freeSpace;

				// store the length of the upcoming sprm.
				if (!aligned)
				{
					// 5 bytes of sprms give count 3, which the reader turns back into 3 * 2 - 1 =
					// 5.
					data[position] = (byte) ((buffer.getSize() + 1) / 2);
				}
				else
				{
					data[position] = 0;
					position++;
					data[position] = (byte) (buffer.getSize() / 2);
				}

				System.arraycopy(buffer.getBuffer(), 0, data, position + 1,
						buffer.getSize());
			}

			// count the newly added item.
			count++;

			// updating the overhead.
			overhead += (requestedSize + 13 + 4);
		}
	}

	public boolean canFit(int size)
	{
		{
			int requestedSize = size + 1;

			if ((requestedSize & 1) != 0)
			{
				/** pad the entry to an even size. **/
				requestedSize++;
			}

			if (((freeSpace - requestedSize) & 1) == 0)
			{
				// the result will be 16-bit aligned.
				return requestedSize + overhead + 13 + 4 < 512;
			}
			else
			{
				// one more byte is lost to alignment.
				return requestedSize + overhead + 13 + 4 + 1 < 512;
			}
		}
	}

	public int size()
	{
		return count;
	}

	public int getOffset(int index)
	{
		if (!(index <= count))
		{
			throw new AssertionError();
		}

		return offsets[index];
	}

	private void reset()
	{
		freeSpace = 511;
		count = 0;
		overhead = 5; // the count byte plus the extra end position.
	}

	public boolean isEmpty()
	{
		return count == 0;
	}

	@Override
	public void clear()
	{
		super.clear();

		reset();
	}

	public void write()
	{
		if (!(count != 0))
		{
			throw new AssertionError();
		}

		int position;

		// first store the count.
		data[511] = (byte) (count & 0xFF);

		// write the fcs.
		{
			position = 0;
			for (int i = 0; i < count + 1; i++)
			{
				LittleEndianUtil.writeInt(data, position, offsets[i]);
				position += 4;
			}
		}

		/* Now write the entry offsets. */
		{
			// Entry positions are even and below 511, so the word offset always fits in one byte.
			for (int i = 0; i < count; i++)
			{
				byte ofs;

				// write size in words.
				ofs = (byte) ((sizes[i] / 2) & 0xFF);
				data[position] = ofs;
				position += 13;
			}
		}
	}
}
