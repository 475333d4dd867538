package com.lanrobex.office.word.convert.doc.model;

import com.lanrobex.compound.StreamWriter;
import com.lanrobex.list.IntArrayList;
import com.lanrobex.office.word.convert.doc.DocumentStream;

/**
 * A PLC: n+1 character positions followed by n data items of getSize() bytes, which subclasses
 * read and write after the positions. The base has no data. It also keeps a cursor over the
 * positions for readers that walk the text in order.
 */
public class ArrayRecord {
	IntArrayList offsets = new IntArrayList();

	private int cursor;

	public ArrayRecord() {
	}

	public ArrayRecord(DocumentStream stream, int lcb) {
		// getSize() is called from this constructor, before subclass fields are set. Example: lcb
		// 28 with 8-byte items gives (28 - 4) / 12 = 2 items and 3 positions.
		int count = (lcb - 4) / (4 + getSize());
		for (int i = 0; i <= count; i++) {
			offsets.add(stream.readInt());
		}
	}

	/**
	 * The size of one data item in bytes.
	 */
	public int getSize() {
		return 0;
	}

	/**
	 * The number of data items: one less than the number of positions.
	 */
	public final int getCount() {
		// With no positions this is -1.
		return offsets.size() - 1;
	}

	public final int size() {
		return getCount();
	}

	public final int getPosition(int index) {
		return offsets.get(index);
	}

	public final void addOffset(int cp) {
		offsets.add(cp);
	}

	public final void addPosition(int cp) {
		offsets.add(cp);
	}

	/**
	 * Writes the positions; returns the bytes written.
	 */
	public int write(StreamWriter writer) {
		for (int i = 0; i < offsets.size(); i++) {
			writer.writeInt(offsets.get(i));
		}
		// Four bytes per position; the data items are not written here.
		return 4 * offsets.size();
	}

	/**
	 * Puts the cursor on the first position at or after the given one.
	 */
	public final void seekTo(int cp) {
		cursor = 0;
		advanceTo(cp);
	}

	public final void advanceTo(int cp) {
		// The cursor only moves forward and stops at index getCount(), the end position.
		while (cursor < getCount() && offsets.get(cursor) < cp) {
			cursor++;
		}
	}

	/**
	 * Whether the position under the cursor equals the position; the last position, which ends
	 * the table, never does.
	 */
	public final boolean contains(int cp) {
		return cursor < getCount() && offsets.get(cursor) == cp;
	}

	public final int currentIndex() {
		return cursor;
	}
}
