/*
 * Yields the document text one character at a time by walking the piece table and refilling a
 * TextBuffer from the main stream one sector at a time. Alongside it, a SpanReader tracks
 * character runs and a PropertyIterator tracks paragraph runs. seek positions all three at one
 * character position. After that, nextChar advances the text, while hasMoreInRun and
 * hasMoreInParagraph compare the byte offset reached with the offset each of the other two cursors
 * stands at.
 */
package com.lanrobex.office.word.convert.doc;

import com.lanrobex.office.exceptions.word.BadWordFormatException;
import com.lanrobex.office.word.convert.doc.model.CharacterProperties;
import com.lanrobex.office.word.convert.doc.model.IntPositionTable;
import com.lanrobex.office.word.convert.doc.model.PieceEntry;
import com.lanrobex.office.word.convert.doc.model.PositionTable;
import com.lanrobex.office.word.convert.doc.model.TextBuffer;
import com.lanrobex.office.word.docmodel.style.SpanStyle;

public final class TextReader {

	protected TextBuffer buffer;

	protected DocumentStream stream;

	protected PositionTable pieceTable;

	/**
	 * Byte offset in the stream of the next character, updated by buffer.advance after each read.
	 */
	protected int fileOffset;

	/**
	 * Character position of the next character, counted across all pieces.
	 */
	int currentPosition;

	int pieceIndex;

	SpanReader spanReader;

	PropertyIterator paragraphs;

	public TextReader(DocumentStream stream,
			WordContext resolver, PositionTable pieceTable,
			IntPositionTable spanMap, IntPositionTable characterMap,
			DocumentStream tableStream) {
		this.stream = stream;
		buffer = new TextBuffer();
		paragraphs = new PropertyIterator(stream, pieceTable,
				characterMap, resolver, tableStream);
		spanReader = new SpanReader(stream, pieceTable, spanMap,
				resolver);
		this.pieceTable = pieceTable;
	}

	/**
	 * When the buffer is exhausted, this either moves to the next piece or loads the following
	 * sector of the same piece. A new piece is reloaded only if it lies in a different 512-byte
	 * sector or has the other character width.
	 */
	public final char nextChar() {
		if (buffer.isExhausted()) {
			// Reaching the next piece's first character position means the current piece is used
			// up.
			if (currentPosition >= pieceTable.positions[pieceIndex + 1]) {
				pieceIndex++;

				if (pieceIndex != pieceTable.entries.length) {
					if (pieceIndex > pieceTable.entries.length) {
						throw new BadWordFormatException();
					}

					PieceEntry entry = pieceTable.entries[pieceIndex];

					fileOffset = entry.getFileOffset();
					int sectorIndex = fileOffset / 512;

					if (buffer.sectorIndex != sectorIndex
							|| buffer.isCompressed() != entry.isCompressed()) {
						buffer.loadCompressed(stream,
								sectorIndex, entry.isCompressed());
					}

					// this should come even when we don't load
					buffer.setEndAt(fileOffset,
							pieceTable.positions[pieceIndex + 1]
									- pieceTable.positions[pieceIndex]);
				}
			} else {
				// new sector, same piece
				buffer.loadUnicode(stream, buffer.sectorIndex + 1);

				buffer.setCount(pieceTable.positions[pieceIndex + 1]
						- currentPosition);
			}
		}

		char c = buffer.readChar();
		fileOffset = buffer.advance();
		++currentPosition;

		return c;
	}

	public final CharacterProperties getCharProperties(SpanStyle style) throws EOFStreamException {
        return spanReader.readSpan(style);
    }

	public final boolean hasMoreInParagraph() {
		// True until the byte offset reaches the paragraph cursor's current offset, which is the
		// next paragraph boundary.
		return fileOffset != paragraphs.currentCp;
	}

	public final boolean hasMoreInRun() {
		return fileOffset != spanReader.currentFileOffset;
	}

	public final void nextRun() {
		// Advances the run cursor only once the text has reached the run's boundary; otherwise
		// this call does nothing.
		if (fileOffset == spanReader.currentFileOffset) {
			spanReader.advance();
		}
	}

	public final void seek(int cp) {
		currentPosition = cp;
		pieceIndex = pieceTable.findIndex(cp);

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

		// Uses the same mapping as PropertyIterator.seek: isCompressed() pieces count two bytes
		// per character, so position 15 in a piece starting at 10 with file offset 1024 gives
		// 1034.
		fileOffset = entry.getFileOffset() + multiplier
				* (cp - pieceTable.positions[pieceIndex]);

		int sectorIndex = fileOffset / 512;

		if (buffer.sectorIndex != sectorIndex
				|| buffer.isCompressed() != entry.isCompressed()) {
			buffer.loadCompressed(stream, sectorIndex,
					entry.isCompressed());
		}

		// this should come even when we don't load
		buffer.setEndAt(
				fileOffset,
				pieceTable.positions[pieceIndex + 1]
						- pieceTable.positions[pieceIndex]);

		// Both cursors are moved to the same position, so hasMoreInRun and hasMoreInParagraph
		// compare offsets taken from the same point in the text.
		spanReader.seek(cp);
		paragraphs.seek(cp);
	}
}
