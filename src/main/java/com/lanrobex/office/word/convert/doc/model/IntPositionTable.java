/*
 * Keeps a list of character positions plus one offset for each range between neighbouring
 * positions; it can be read from a stream, grown with addRange, searched by findSegment and
 * written back by writeTo.
 */
package com.lanrobex.office.word.convert.doc.model;

import com.lanrobex.compound.StreamWriter;
import com.lanrobex.list.IntArrayList;
import com.lanrobex.office.word.convert.doc.DocumentStream;

public final class IntPositionTable {
	/**
	 * Starts with one position and no offsets, so each later addRange adds the next position
	 * together with its offset.
	 */
	public IntPositionTable(int cp) {
		cps = new IntArrayList();
		offsets = new IntArrayList();
		cps.add(cp);
	}

	public IntPositionTable(DocumentStream reader, int byteCount) {
		// The bytes hold n+1 four-byte positions and n four-byte offsets, 8n+4 in all; for example
		// 36 bytes gives 4 entries.
		int entryCount = (byteCount - 4) / 8;

		cps = new IntArrayList(entryCount + 1);
		offsets = new IntArrayList(entryCount);

		for (int i = 0; i < (entryCount + 1); i++) {
			cps.add(reader.readInt());
		}
		for (int i = 0; i < entryCount; i++) {
			offsets.add(reader.readInt());
		}
	}

	public final void addRange(int cp, int offset) {
		cps.add(cp);
		offsets.add(offset);
	}

	/**
	 * Finds the segment that contains the specified character position.
	 * 
	 * @param cp
	 * @return The index of the segment, or -1 if that wasn't found.
	 */
	public final int findSegment(int cp) {
		int index = -1;

		// Linear scan over neighbouring pairs; a cp before the first position, or at or after the
		// last, matches no range and returns -1.
		for (int i = 0; i < cps.size() - 1; i++) {
			// If its in this range
			if (cps.get(i) <= cp && cp < cps.get(i + 1)) {
				index = i;
				break;
			}
		}
		return index;
	}

	public final int writeTo(StreamWriter writer) {
		for (int i = 0; i < cps.size(); i++)
			writer.writeInt(cps.get(i));

		for (int i = 0; i < offsets.size(); i++)
			writer.writeInt(offsets.get(i));

		// Four bytes for each value written from either list.
		return (cps.size() + offsets.size()) * 4;
	}

	public IntArrayList cps;

	public IntArrayList offsets;
}
