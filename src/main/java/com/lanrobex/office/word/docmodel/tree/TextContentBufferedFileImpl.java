/*
 * Keeps a growing text on disk behind ITextContent. append writes chars straight to the file and
 * patches any cached block that covers the old end. charAt and getChars read from a per-thread
 * 4096-char block, which loadBlock reloads whenever a read leaves it. Only _textLength is
 * serialized, so setFile must supply a file before the object is used again.
 */
package com.lanrobex.office.word.docmodel.tree;

import com.lanrobex.office.word.docmodel.ITextContent;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.HashMap;

/**
 * Stores text in a file as two big-endian bytes per char, so char i starts at byte 2i. Text is
 * read back in blocks of 4096 chars. The loader thread appends while the editor reads, and both
 * move the file position and fill the byte buffer, so they take turns on this object.
 */
public class TextContentBufferedFileImpl implements ITextContent {
	private static final long serialVersionUID = -1080976653068306723L;

	transient RandomAccessFile file;
	transient byte[] buffer;
	transient HashMap cache;
	/**
	 * Count of chars written, which fixes both the next write offset and the read limit.
	 */
	int _textLength;

	public TextContentBufferedFileImpl(RandomAccessFile f) {
		init(f);
	}

	@Override
	public final synchronized void append(CharSequence cs) {
		// The char count times two gives the byte offset of the text's end, so 10 chars start the
		// next write at byte 20.
		int offset = _textLength << 1;
		int bufferEnd = 0;
		try {
			file.seek(offset);
			for (int i = 0; i < cs.length(); i++) {
				char c = cs.charAt(i);
				buffer[bufferEnd++] = (byte) (c >> 8);
				buffer[bufferEnd++] = (byte) c;
				if (bufferEnd == 8192) {
					// buffer is full, write it to the file
					file.write(buffer);
					bufferEnd = 0;
				}
			}
			if (bufferEnd > 0) {
				file.write(buffer, 0, bufferEnd);
			}
			// This is the index of the block holding the old end; 5000 chars give block 1. A
			// thread's cached block for that index takes the new chars until it holds 4096, and
			// later blocks are loaded from the file when read.
			int offsetInChars = _textLength / 4096;
			for (Object o : cache.values()) {
				TextContentBuffer cntntBffr = (TextContentBuffer) o;
				if (cntntBffr.bufferOffset == offsetInChars) {
					for (int i = 0; i < cs.length() && cntntBffr.bufferLength < 4096; i++) {
						cntntBffr.buffer[cntntBffr.bufferLength] = cs.charAt(i);
						cntntBffr.bufferLength++;
					}
				}
			}
			// Only reached when every write succeeded. On an exception the length stays unchanged
			// and the error is rethrown unchecked.
			_textLength += cs.length() + 0;
			return;
		} catch (Exception ioe) {
			throw new RuntimeException(ioe);
		}
	}

	@Override
	public final synchronized char charAt(int index) {
		final int length = length();
		char c = 0;
		// An index at or past the length returns char 0. Index 5000 reads block 1 at local
		// position 904.
		if (index < length) {
			int bufferOffset = index / 4096;
			TextContentBuffer tcb = currentBlock();
			if (tcb.bufferOffset != bufferOffset)
				loadBlock(tcb, bufferOffset);
			int offsetLocal = index - tcb.bufferOffset * 4096;
			if (offsetLocal < tcb.bufferLength && offsetLocal >= 0)
				c = tcb.buffer[offsetLocal];
		}
		return c;
	}

	/**
	 * Forces written bytes to the storage device, and does nothing before a file is set.
	 */
	public final void sync() throws IOException {
		if (file != null) {
			file.getFD().sync();
		}
	}

	/**
	 * Each thread keeps one cached block under its thread id. The HashMap is reached only from the
	 * synchronized readers and from append.
	 */
	private TextContentBuffer currentBlock() {
		long curThread = Thread.currentThread().getId();
		TextContentBuffer tcb = (TextContentBuffer) cache.get(curThread);
		if (tcb == null) {
			tcb = new TextContentBuffer(this);
			cache.put(curThread, tcb);
		}
		return tcb;
	}

	@Override
	public final synchronized void getChars(int start, int end, char[] dest, int destStart) {
		// A bad range returns without touching dest.
		if (start < 0 || start > end || end > length() || destStart < 0 || destStart > dest.length
				|| dest.length - destStart < end - start)
			return;
		int curDest = destStart;
		for (int pos = start; pos < end;) {
			int bufferOffset = pos / 4096;
			TextContentBuffer tcb = currentBlock();
			if (tcb.bufferOffset != bufferOffset)
				loadBlock(tcb, bufferOffset);
			int blockOffset = pos - tcb.bufferOffset * 4096;
			// Each copy stops at the block's end, so start 4000 and end 4200 take 96 chars from
			// block 0 and then 104 from block 1.
			int copyLength = Math.min(4096 - blockOffset, end - pos);
			System.arraycopy(tcb.buffer, blockOffset, dest, curDest, copyLength);
			pos += copyLength;
			curDest += copyLength;
		}
	}

	@Override
	public final String getText(int pos, int length) {
		// If getChars rejects the range the array stays zeroed, so the string is length NUL chars.
		char[] chars = new char[length];
		getChars(pos, pos + length, chars, 0);
		return new String(chars);
	}

	@Override
	public final int length() {
		return _textLength;
	}

	/**
	 * A null file changes nothing, so the previous file, buffer and cache stay in place.
	 */
	private void init(RandomAccessFile f) {
		if (f != null) {
			file = f;
			buffer = new byte[8192];
			cache = new HashMap();
		}
	}

	/**
	 * Reads up to 4096 chars of block bufferOffset, and the last block is shorter: with 5000
	 * chars, block 1 gets 904. Each pair of bytes is joined high byte first.
	 */
	private void loadBlock(TextContentBuffer buffer1, int bufferOffset) {
		try {
			int startPos = bufferOffset * 4096;
			file.seek(startPos << 1);
			int readCount = Math.min(4096, _textLength - startPos);
			file.read(buffer, 0, (readCount << 1));
			buffer1.bufferLength = 0;
			while (buffer1.bufferLength < readCount) {
				buffer1.buffer[buffer1.bufferLength] = (char) (((buffer[buffer1.bufferLength << 1] & 0xff) << 8) + (buffer[(buffer1.bufferLength << 1) + 1] & 0xff));
				++buffer1.bufferLength;
			}
		} catch (IOException ex) {
			throw new RuntimeException(ex);
		}
		// The block index is recorded only after a successful read, so a failed load never marks
		// the block as loaded.
		buffer1.bufferOffset = bufferOffset;
	}

	public final void setFile(RandomAccessFile file) {
		init(file);
	}
}
