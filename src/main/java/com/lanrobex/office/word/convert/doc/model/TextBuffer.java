package com.lanrobex.office.word.convert.doc.model;

import com.lanrobex.office.util.LittleEndianUtil;
import com.lanrobex.office.word.convert.doc.DocumentStream;

/**
 * Reads or builds text inside one 512-byte sector block, with position kept as a file offset, not
 * as an index into data. With compressed false each byte is one character and bytes 0x80 to 0x9F
 * go through the Windows-1252 table; with compressed true characters are little-endian shorts. A
 * caller loads or calls startAt, sets the readable limit with setCount or setEndAt, then calls
 * readChar and advance until isExhausted.
 */
public final class TextBuffer extends SectorBlock {

	/**
	 * Windows-1252 characters of the bytes 0x80 to 0x9F.
	 */
	private static final char[] cp1252Chars = { '\u20AC', '\u0081', '\u201A', '\u0192',
			'\u201E', '\u2026', '\u2020', '\u2021', '\u02C6', '\u2030', '\u0160', '\u2039',
			'\u0152', '\u008D', '\u017D', '\u008F', '\u0090', '\u2018', '\u2019', '\u201C',
			'\u201D', '\u2022', '\u2013', '\u2014', '\u02DC', '\u2122', '\u0161', '\u203A',
			'\u0153', '\u009D', '\u017E', '\u0178' };

	/**
	 * Count of readable bytes from offset; readChar returns 0 at or past this limit.
	 */
	int byteLimit;
	int charWidth = 1;
	int position;
	boolean compressed;

	public TextBuffer() {
		super();
	}

	/**
	 * Starts an empty block in two-byte mode at the block's offset, ready for appendChar.
	 */
	public TextBuffer(int offset) {
		super(offset);

		position = this.offset;
		compressed = true;
		charWidth = 2;
	}

	public final void appendChar(char c) {
		if (position >= offset + 512) {
			throw new AssertionError();
		}

		int pos = (position - offset);
		data[pos] = (byte) (c & 0xFF);
		// Low byte first, matching the little-endian read in readChar.
		data[pos + 1] = (byte) ((c & 0xFF00) >> 8);

		position += 2;
		byteLimit += 2;
	}

	public final boolean isExhausted() {
		return position == offset + byteLimit;
	}

	public final char readChar() {
		char val = 0;

		if (position < offset + byteLimit) {
			if (!compressed) {
				int twoByte = data[position - offset];

				// Bytes are signed, so -0x60 is 0xA0: bytes 0x00 to 0x7F and 0xA0 to 0xFF map
				// straight to chars, while -128 to -97 index the table; 0x85 is -123, giving index
				// 5.
				if (twoByte >= -0x60) {
					val = (char) (twoByte & 0xFF);
				} else {
					val = cp1252Chars[twoByte + 128];
				}
			} else {
				val = (char) LittleEndianUtil.readShort(data, position
						- offset);
			}
		}
		return val;
	}

	public final int getPosition() {
		return position;
	}

	public final boolean isCompressed() {
		return compressed;
	}

	public final boolean isFull() {
		return position == offset + 512;
	}

	public final void loadCompressed(DocumentStream stream, int offset, boolean compressed) {
		super.load(stream, offset);
		this.compressed = compressed;
		this.charWidth = compressed ? 2 : 1;
		position = this.offset;
	}

	public final void loadUnicode(DocumentStream stream, int offset) {
		super.load(stream, offset);
		position = this.offset;
	}

	public final int advance() {
		return position += charWidth;
	}

	public final void startAt(int fc) {
		// Re-bases the block on fc with nothing readable until chars are appended; sectorIndex
		// becomes fc / 512, so fc 1300 gives 2.
		super.clear();
		position = fc;
		byteLimit = 0;
		offset = fc;
		sectorIndex = offset / 512;
	}
	
	public final void setCount(int size) {
		// Capped at size, so 300 two-byte characters ask for 600 bytes but get at most size.
		byteLimit = Math.min(this.size, this.charWidth * size);
	}

	public final void setEndAt(int startFC, int endCP) {
		// startFC is a file offset, so subtracting offset gives its place in the block; with
		// offset 1024, startFC 1100, width 2 and endCP 100 the limit is min(size, 276).
		int realPos = startFC - offset;
		if (realPos > size) {
			throw new AssertionError();
		}

		byteLimit = Math.min(size, realPos + this.charWidth * endCP);
		position = startFC;
	}
}
