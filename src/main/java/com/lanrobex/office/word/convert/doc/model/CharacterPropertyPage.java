package com.lanrobex.office.word.convert.doc.model;

import com.lanrobex.office.exceptions.word.BadWordFormatException;
import com.lanrobex.office.util.LittleEndianUtil;
import com.lanrobex.office.word.convert.doc.ByteArrayDataStream;
import com.lanrobex.office.word.convert.doc.DocumentStream;
import com.lanrobex.office.word.convert.doc.EOFStreamException;
import com.lanrobex.office.word.convert.doc.WordContext;
import com.lanrobex.office.word.docmodel.style.SpanStyle;
import com.lanrobex.buffer.IntArraySearch;

/**
 * A CharacterPropertyPage is a SectorBlock holding the character properties
 * for up to 101 runs of text.
 */
public final class CharacterPropertyPage extends SectorBlock {
	public CharacterPropertyPage(WordContext context) {
		super();
		characterReader = new CharacterPropertyReader(context);
	}

	public final int getFirstPosition() {
		return charPositions[0];
	}

	public final int getLastPosition() {
		return charPositions[entryCount];
	}
	// the index of the current run
	public final int getCurrentPosition() {
		if (currentIndex > entryCount) {
			throw new AssertionError();
		}
		return charPositions[currentIndex];
	}
	int currentIndex;

	public final CharacterProperties readProperties(SpanStyle paragraphStyle)
			throws EOFStreamException {
		if (currentIndex - 1 > entryCount) {
			throw new AssertionError();
		}
		if (currentIndex < 2 || currentIndex - 2 >= entryCount) {
			throw new BadWordFormatException();
		}
		CharacterProperties props;
		int start = (short) (2 * runLengths[currentIndex - 2]);
		if (start != 0) {
			if (start >= data.length) {
				throw new BadWordFormatException();
			}
			// the first byte holds the length of the sprm group
			short cb = (short) (data[start] & 0xFF);
			if (start + 1 + cb > data.length) {
				throw new BadWordFormatException();
			}
			byteReader.setBuffer(data, start + 1, cb);
			props = characterReader.read(byteReader, paragraphStyle);
		} else {
			props = new CharacterProperties();
		}
		return props;
	}

	@Override
	public final void load(DocumentStream tableStream, int offset) {
		super.load(tableStream, offset);

		// entries in this property page
		entryCount = data[0x1FF] & 0xFF;
		if (entryCount <= 0 || entryCount > 101) {
			throw new BadWordFormatException();
		}

		// CHPXs starting Fcs, inclusive of the last run.
		for (int i = 0; i < entryCount + 1; i++) {
			charPositions[i] = LittleEndianUtil.readInt(data, i * 4);
		}

		// The index into data where we can find the offsets of the sprm groups
		int locData_rgb = (entryCount + 1) * 4;
		for (int i = 0; i < entryCount; i++) {
			runLengths[i] = (short) (data[locData_rgb + i] & 0xFF);
		}

		currentIndex = 1;
	}

	public final void seekToPosition(int fc) {
		// Only search again when the position lies outside the current run.
		if (fc >= charPositions[currentIndex] || fc < charPositions[currentIndex - 1]) {
			int index = IntArraySearch.lowerBound(charPositions, fc, entryCount);
			if (charPositions[index] != fc) {
				currentIndex = index;
			} else {
				currentIndex = index + 1;
			}
		}
	}

	int entryCount;

	/**
	 * An array of Fc numbers, entry n is the beginning Fc which the nth CHPX
	 * describes, n == count will give the next Fc after the last run.
	 */
	int[] charPositions = new int[102];

	/**
	 * The offsets, in 2 byte words, of the sprm group of each run.
	 */
	short[] runLengths = new short[101];

	/**
	 * This is here to avoid having to constantly recreate one
	 */
	ByteArrayDataStream byteReader = new ByteArrayDataStream();

	CharacterPropertyReader characterReader;
}
