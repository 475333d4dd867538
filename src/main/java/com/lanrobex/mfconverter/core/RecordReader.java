package com.lanrobex.mfconverter.core;

import com.lanrobex.mfconverter.io.StreamDataReader;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;

/** Little-endian record source that counts the bytes it has consumed. */
public abstract class RecordReader extends StreamDataReader {
	protected RecordHeader recordHeader;
	protected RecordHeader header;
	/** Bytes read or skipped so far. */
	protected long position;

	protected RecordReader(InputStream in) {
		stream = in;
		littleEndian = true;
	}

	public abstract MetafileHeader getHeader() throws IOException;

	/** Returns the next record, or null at the end of an EMF stream. */
	public abstract MetafileRecord readRecord() throws IOException;

	@Override
	public int read() throws IOException {
		// Counts only bytes actually delivered, so end of stream leaves position unchanged.
		int b = stream.read();
		if (b >= 0) {
			position++;
		}
		return b;
	}

	/** Reads until the buffer is full or the stream ends. */
	@Override
	public int read(byte[] b) throws IOException {
		int n = 0;
		while (n < b.length) {
			// InputStream.read may return fewer bytes than asked, hence the loop.
			int r = stream.read(b, n, b.length - n);
			if (r < 0) {
				break;
			}
			n += r;
		}
		position += n;
		// Returns -1 only when nothing came into a non-empty buffer; an empty buffer gives 0.
		return n == 0 && b.length > 0 ? -1 : n;
	}

	@Override
	public void skip(int n) throws IOException {
		while (n > 0) {
			long s = stream.skip(n);
			// skip may return 0 before the end, so reading one byte tells a stall from the end of
			// the stream.
			if (s <= 0) {
				if (stream.read() < 0) {
					throw new EOFException();
				}
				s = 1;
			}
			n -= s;
			position += s;
		}
	}

	/** Moves to the end of the record that started at startPos. */
	protected final void finishRecord(long startPos, RecordHeader h) throws IOException {
		// Example: start 100, size 40, position 120 skips 20; a record read past its size is not
		// rewound.
		long rest = startPos + h.getSize() - position;
		if (rest > 0) {
			skip((int) Math.min(rest, Integer.MAX_VALUE));
		}
	}

	protected final void restorePosition(long startPos, RecordHeader h) throws IOException {
		finishRecord(startPos, h);
	}
}
