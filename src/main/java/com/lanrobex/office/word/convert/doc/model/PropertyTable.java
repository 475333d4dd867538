package com.lanrobex.office.word.convert.doc.model;

import com.lanrobex.list.IntArrayList;

import java.util.ArrayList;

/**
 * Collects document positions in keys and one PieceEntry per position in entries; the 0 added
 * first keeps keys one element longer than entries.
 */
public final class PropertyTable {
	public PropertyTable() {
		keys = new IntArrayList();
		entries = new ArrayList();

		keys.add(0);
	}

	public final void addEntry(int docCP, int bxOffset) {
		keys.add(docCP);
		PieceEntry entry = new PieceEntry(bxOffset);
		entries.add(entry);
	}

	public IntArrayList keys;

	public ArrayList entries;
}
