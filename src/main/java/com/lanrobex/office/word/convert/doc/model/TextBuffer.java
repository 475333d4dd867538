package com.lanrobex.office.word.convert.doc.model;

import com.lanrobex.office.util.LittleEndianUtil;
import com.lanrobex.office.word.convert.doc.DocumentStream;

public final class TextBuffer extends SectorBlock {

	private static final char[] emptyChars = {};

	int byteLimit;
	int charWidth = 1;
	int position;
	boolean compressed;

	public TextBuffer() {
		super();
	}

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

				if (twoByte >= -0x60) {
					val = (char) (twoByte & 0xFF);
				} else {
					val = emptyChars[twoByte + 128];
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
		super.clear();
		position = fc;
		byteLimit = 0;
		offset = fc;
		sectorIndex = offset / 512;
	}
	
	public final void setCount(int size) {
		byteLimit = Math.min(this.size, this.charWidth * size);
	}

	public final void setEndAt(int startFC, int endCP) {
		int realPos = startFC - offset;
		if (realPos > size) {
			throw new AssertionError();
		}

		byteLimit = Math.min(size, realPos + this.charWidth * endCP);
		position = startFC;
	}
}
