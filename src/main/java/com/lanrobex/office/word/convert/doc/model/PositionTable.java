/*
 * Reads a piece table as a byte count, then n+1 character positions and n PieceEntry records, and
 * maps a character position to the index of the piece that holds it.
 */
package com.lanrobex.office.word.convert.doc.model;

import com.lanrobex.office.exceptions.word.BadWordFormatException;
import com.lanrobex.office.word.convert.doc.DocumentStream;

import java.util.Arrays;

public final class PositionTable {
	public PositionTable() {
		super();
	}

	public PositionTable(DocumentStream reader) {
		int byteCount = reader.readInt();
		// Each piece takes 12 bytes beside the 4 of the closing position; 40 bytes gives 3 pieces.
		int pieceCount = (byteCount - 4) / 12;

		if (pieceCount == 0)
			throw new BadWordFormatException();

		entries = new PieceEntry[pieceCount];
		positions = new int[pieceCount + 1];

		for (int i = 0; i < (pieceCount + 1); i++) {
			positions[i] = reader.readInt();
		}
		for (int i = 0; i < pieceCount; i++) {
			entries[i] = new PieceEntry(reader);
		}
	}

	public final int findIndex(int cp) {
		int index = Arrays.binarySearch(positions, cp);

		// On a miss binarySearch returns -(insertion point) - 1, so this gives the index before
		// the insertion point; positions {0,10,20} and cp 15 give -3, then 1, and a cp below
		// positions[0] gives -1.
		if (index < 0)
			index = -(index + 2);

		return index;
	}

	/**
	 * Contains the character positions of the pieces.
	 */
	public int[] positions;

	/**
	 * The entry metadata.
	 */
	public PieceEntry[] entries;
}
