package com.lanrobex.office.word.convert.doc.model;

import com.lanrobex.compound.StreamWriter;
import com.lanrobex.list.IntArrayList;
import com.lanrobex.office.word.convert.doc.DocumentStream;
import com.lanrobex.office.word.convert.doc.EOFStreamException;

import java.util.ArrayList;

/**
 * A PLC whose data items are objects: n+1 character positions followed by n items of getSize()
 * bytes, read and written one at a time by the subclass. It keeps a cursor over the positions.
 */
public abstract class PropertyBase {
	IntArrayList positions = new IntArrayList();

	ArrayList entries = new ArrayList();

	private int cursor;

	public PropertyBase() {
	}

	public PropertyBase(DocumentStream stream, int lcb) throws EOFStreamException {
		// getSize() is called from this constructor, before subclass fields are set. All n+1
		// positions come before the first item, as in the stream.
		int count = (lcb - 4) / (4 + getSize());
		for (int i = 0; i <= count; i++) {
			positions.add(stream.readInt());
		}
		for (int i = 0; i < count; i++) {
			entries.add(read(stream));
		}
	}

	protected abstract Object read(DocumentStream stream) throws EOFStreamException;

	protected abstract int write(StreamWriter writer, Object value);

	/**
	 * The size of one data item in bytes.
	 */
	public abstract int getSize();

	/**
	 * Writes the positions and the items; returns the bytes written.
	 */
	public int write(StreamWriter writer) {
		int length = 0;
		for (int i = 0; i < positions.size(); i++) {
			writer.writeInt(positions.get(i));
			length += 4;
		}
		for (int i = 0; i < entries.size(); i++) {
			// The total adds what each item's write reports, so that count must match the bytes it
			// writes.
			length += write(writer, entries.get(i));
		}
		return length;
	}

	/**
	 * The number of items: one less than the number of positions.
	 */
	public int size() {
		// -1 when there are no positions.
		return positions.size() - 1;
	}

	public final int getPosition(int index) {
		return positions.get(index);
	}

	public final int lastPosition() {
		return positions.get(positions.size() - 1);
	}

	public final Object getData(int index) {
		return entries.get(index);
	}

	public final void addPosition(int cp) {
		positions.add(cp);
	}

	public final void addOffset(int cp) {
		positions.add(cp);
	}

	public final void addEntry(Object entry) {
		entries.add(entry);
	}

	public final void addName(NameEntry entry) {
		entries.add(entry);
	}

	public final void setEntry(int index, Object entry) {
		entries.set(index, entry);
	}

	public final void seekTo(int cp) {
		cursor = 0;
		advanceTo(cp);
	}

	public final void advanceTo(int cp) {
		// The cursor stops at the last item index and never reaches the end position this way.
		while (cursor < positions.size() - 1 && positions.get(cursor) < cp) {
			cursor++;
		}
	}

	/**
	 * Whether a position under the cursor equals the position.
	 */
	public final boolean contains(int cp) {
		// Unlike ArrayRecord, the bound is the position count, so the end position is not excluded
		// here.
		return cursor < positions.size() && positions.get(cursor) == cp;
	}

	public final int currentIndex() {
		return cursor;
	}
}
