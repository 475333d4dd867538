/*
 * Steps through paragraph property runs in step with the text pieces. seek maps a character
 * position through the piece table to a byte offset, finds the matching property page in
 * characterMap, loads that page into modelCursor and positions it there. advance then moves to the
 * next run boundary, loading the next page or the next piece as needed. readNext and setHandler
 * read the entry at the current boundary and require that a page was found.
 */
package com.lanrobex.office.word.convert.doc;

import com.lanrobex.office.exceptions.word.BadWordFormatException;
import com.lanrobex.office.word.convert.doc.model.IntPositionTable;
import com.lanrobex.office.word.convert.doc.model.ParagraphPropertiesHolder;
import com.lanrobex.office.word.convert.doc.model.PieceEntry;
import com.lanrobex.office.word.convert.doc.model.PlcBinTable;
import com.lanrobex.office.word.convert.doc.model.PositionTable;

public final class PropertyIterator {

	protected PlcBinTable modelCursor;

	protected IntPositionTable characterMap;

	protected PositionTable pieceTable;

	protected DocumentStream stream;

	/**
	 * Despite the name, this holds a byte offset in the stream, computed from a piece's file
	 * offset.
	 */
	protected int currentCp;

	protected int characterIndex;

	protected boolean atEnd;

	protected int pieceIndex;

	protected int pieceStart;

	/**
	 * Byte offset just past the end of the current piece.
	 */
	protected int pieceEnd;

	public PropertyIterator(DocumentStream stream, PositionTable pieceTable,
			IntPositionTable characterMap, WordContext resolver,
			DocumentStream tableStream) {
		this.stream = stream;
		this.pieceTable = pieceTable;
		this.characterMap = characterMap;

		modelCursor = new PlcBinTable(resolver, tableStream);
	}

	public final ParagraphPropertiesHolder readNext() throws EOFStreamException {
		if (atEnd) {
			throw new AssertionError();
		}

		return modelCursor.readCurrentEntry();
	}

	public final void setHandler(TableState handler) {
		if (atEnd) {
			throw new AssertionError();
		}

		modelCursor.readCurrentInto(handler);
	}

	private void loadPiece(int cp) {
		characterIndex = characterMap.findSegment(cp);

		// No page covers this offset, so readNext and setHandler are refused until a later seek or
		// piece finds one.
		if (characterIndex == -1) {
			atEnd = true;
		} else {
			atEnd = false;

			int characterOffset = characterMap.offsets.get(characterIndex);

			// Reloads only when the page for this offset differs from the one already held.
			if (modelCursor.sectorIndex != characterOffset) {
				modelCursor.load(stream, characterOffset);

				if (characterIndex >= (characterMap.cps.size() - 1)) {
					throw new AssertionError();
				}
			}

			modelCursor.seek(cp);
		}
	}

	public final void advance() {
		if (currentCp == pieceEnd) {
			loadNextPiece();
		}

		while (pieceIndex + 1 <= pieceTable.entries.length) {
			if (modelCursor.getLastPosition() <= currentCp) {
				characterIndex++;

				if (characterIndex >= characterMap.offsets.size()) {
					throw new AssertionError();
				}

				modelCursor.load(stream,
						characterMap.offsets.get(characterIndex));

				// Pages must be contiguous: the next page has to begin exactly at the current
				// offset.
				if (modelCursor.getFirstPosition() != currentCp) {
					throw new AssertionError();
				}
			}

			int nextCp = modelCursor.getCurrentPosition();

			if (nextCp <= pieceEnd) {
				modelCursor.seek(nextCp);
				currentCp = nextCp;
				break;
			}

			loadNextPiece();
		}
	}

	private void loadNextPiece() {
		do {
			if (pieceIndex + 1 >= pieceTable.entries.length) {
				throw new BadWordFormatException();
			}

			pieceIndex++;
			PieceEntry entry = pieceTable.entries[pieceIndex];

			int multiplier;

			// In this computation, isCompressed() pieces take two bytes per character and the
			// others take one.
			if (!entry.isCompressed()) {
				multiplier = 1;
			} else {
				multiplier = 2;
			}

			int pieceSize = pieceTable.positions[pieceIndex + 1]
					- pieceTable.positions[pieceIndex];

			pieceStart = entry.getFileOffset();
			pieceEnd = pieceStart + multiplier * pieceSize;

			loadPiece(pieceStart);
			currentCp = pieceStart;
		} while (atEnd && pieceIndex + 1 <= pieceTable.entries.length);
	}

	public final void seek(int desiredCp) {
		pieceIndex = pieceTable.findIndex(desiredCp);

		if (pieceIndex > pieceTable.entries.length) {
			throw new BadWordFormatException();
		}

		PieceEntry entry = pieceTable.entries[pieceIndex];

		int multiplier;

		if (!entry.isCompressed()) {
			multiplier = 1;
		} else {
			multiplier = 2;
		}

		int pieceSize = pieceTable.positions[pieceIndex + 1]
				- pieceTable.positions[pieceIndex];

		// Example: for a piece spanning positions 10 to 30 at file offset 1024 with isCompressed()
		// true, seeking 15 gives 1024 + 2 * 5 = 1034, and pieceEnd becomes 1024 + 2 * 20 = 1064.
		currentCp = entry.getFileOffset()
				+ multiplier
				* (desiredCp - pieceTable.positions[pieceIndex]);

		pieceStart = entry.getFileOffset();
		pieceEnd = pieceStart + multiplier * pieceSize;

		loadPiece(currentCp);

		if (!atEnd) {
			modelCursor.seek(currentCp);
		}
	}
}
