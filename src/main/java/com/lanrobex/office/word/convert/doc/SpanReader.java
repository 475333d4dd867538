package com.lanrobex.office.word.convert.doc;

import com.lanrobex.office.exceptions.word.BadWordFormatException;
import com.lanrobex.office.word.convert.doc.model.CharacterProperties;
import com.lanrobex.office.word.convert.doc.model.CharacterPropertyPage;
import com.lanrobex.office.word.convert.doc.model.IntPositionTable;
import com.lanrobex.office.word.convert.doc.model.PieceEntry;
import com.lanrobex.office.word.convert.doc.model.PositionTable;
import com.lanrobex.office.word.docmodel.style.SpanStyle;

/**
 * Walks the character property runs (the CHPX pages of the bin table) in step with the pieces,
 * as PropertyIterator does for paragraphs. currentFileOffset is the file offset where the current
 * run ends.
 */
public final class SpanReader {

	private final CharacterPropertyPage page;

	private final IntPositionTable binTable;

	private final PositionTable pieceTable;

	private final DocumentStream stream;

	int currentFileOffset;

	private int binIndex;

	private boolean atEnd;

	private int pieceIndex;

	private int pieceEnd;

	public SpanReader(DocumentStream stream, PositionTable pieceTable,
			IntPositionTable binTable, WordContext context) {
		this.stream = stream;
		this.pieceTable = pieceTable;
		this.binTable = binTable;
		page = new CharacterPropertyPage(context);
	}

	/**
	 * The properties of the run that ends at currentFileOffset.
	 */
	public final CharacterProperties readSpan(SpanStyle style) throws EOFStreamException {
		// Offsets outside the bin table get default properties.
		if (atEnd) {
			return new CharacterProperties();
		}
		return page.readProperties(style);
	}

	private void loadPiece(int fc) {
		binIndex = binTable.findSegment(fc);
		atEnd = binIndex == -1;
		if (!atEnd) {
			int pageNumber = binTable.offsets.get(binIndex);
			// The page is reread only when the run lies on a different page.
			if (page.sectorIndex != pageNumber) {
				page.load(stream, pageNumber);
			}
			page.seekToPosition(fc);
		}
	}

	/**
	 * Moves to the end of the next run, crossing into the next piece or the next page as needed.
	 */
	public final void advance() {
		// The previous run stopped at the piece boundary, so the next run starts in the following
		// piece.
		if (currentFileOffset == pieceEnd) {
			loadNextPiece();
		}
		if (atEnd) {
			currentFileOffset = pieceEnd;
			return;
		}
		// Once the page's last run ends at or before the current offset, the page is used up, so
		// the next bin entry is loaded; running past the table is a format error.
		if (page.getLastPosition() <= currentFileOffset) {
			binIndex++;
			if (binIndex >= binTable.offsets.size()) {
				throw new BadWordFormatException();
			}
			page.load(stream, binTable.offsets.get(binIndex));
		}
		// a run that goes on past the piece ends with the piece
		int runEnd = page.getCurrentPosition();
		page.seekToPosition(runEnd);
		currentFileOffset = Math.min(runEnd, pieceEnd);
	}

	private void loadNextPiece() {
		if (pieceIndex + 1 >= pieceTable.entries.length) {
			throw new BadWordFormatException();
		}
		setPiece(pieceIndex + 1, pieceTable.positions[pieceIndex + 1]);
	}

	public final void seek(int cp) {
		int index = pieceTable.findIndex(cp);
		if (index >= pieceTable.entries.length) {
			throw new BadWordFormatException();
		}
		setPiece(index, cp);
	}

	private void setPiece(int index, int cp) {
		pieceIndex = index;
		PieceEntry entry = pieceTable.entries[index];
		int multiplier = entry.isCompressed() ? 2 : 1;
		int pieceStart = entry.getFileOffset();
		pieceEnd = pieceStart + multiplier
				* (pieceTable.positions[index + 1] - pieceTable.positions[index]);
		// Character offset into the piece, scaled to bytes; e.g. a piece at file offset 1000
		// starting at cp 10 with multiplier 1 puts cp 15 at 1005.
		currentFileOffset = pieceStart + multiplier * (cp - pieceTable.positions[index]);
		loadPiece(currentFileOffset);
	}
}
