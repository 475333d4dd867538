package com.lanrobex.office.word.convert.doc.usermodel;

import com.lanrobex.office.word.convert.doc.IOLEDataStream.SeekType;

import java.io.EOFException;
import java.io.InputStream;

/**
 * Provides access to the data of the picture.
 * 
 */
final class PictureStream extends InputStream {
	/**
	 * The picture's dataStream is shared, and every read seeks it to this stream's own position
	 * first.
	 */
	final Picture picture;
	/**
	 * Inclusive start of the stream.
	 */
	long start;
	/**
	 * Exclusive end of the stream.
	 */
	long end;
	/**
	 * Current position within the stream.
	 */
	long position;

	public PictureStream(final Picture _picture, final int _offset, final int _length) {
		super();
		picture = _picture;
		start = (long) _offset;
		end = (long) (_offset + _length);
		position = (long) _offset;
	}

	@Override
	public final int available() {
		// The number of bytes left before end. PictureRecord.write relies on this to copy the
		// whole range.
		long available = end - position;
		return (int) available;
	}

	/**
	 * Reads one byte, or returns -1 at the end of the stream. Synchronizes on the data stream of
	 * the picture.
	 * 
	 * @throws EOFException
	 *             Declared for compatibility; the end of the stream returns -1.
	 */
	@Override
	public final int read() throws EOFException {
		int result;
		// Seek and read must happen together, because another reader of the same dataStream could
		// move it in between.
		synchronized (picture.dataStream) {
			if (position >= end) {
				return -1;
			}
			picture.dataStream.seek(SeekType.begin, position);
			result = picture.dataStream.readByte() & 0xFF;
			++position;
		}
		return result;
	}

	/**
	 * Reads up to the length of the array. It returns the number of bytes read
	 * or -1 if no bytes are left within the stream.
	 */
	@Override
	public final int read(final byte[] b) {
		return read(b, 0, b.length);
	}

	/**
	 * Reads up to the given number of bytes. It returns the number of bytes
	 * read or -1 if no bytes are left within the stream.
	 */
	@Override
	public final int read(final byte[] b, final int off, final int len) {
		synchronized (picture.dataStream) {
			int result;
			if (position >= end) {
				result = -1;
			} else {
				// Clamped so a read never passes end, whatever len is.
				int toRead = (int) Math.min(len, end - position);
				picture.dataStream.seek(SeekType.begin, position);
				int myResult = picture.dataStream.readIntoRange(b, off, toRead);
				result = myResult;
				// Advances by the count actually returned, not by the count requested.
				position += (long) result;
			}
			return result;
		}
	}

	/**
	 * Moves the read pointer to the start of the stream.
	 */
	@Override
	public final synchronized void reset() {
		position = start;
	}

	/**
	 * Skips over the given number of bytes. The return value is generally
	 * n-bytesSkipped but can be zero if the end of stream has been reached.
	 */
	@Override
	public final long skip(final long n) {
		// Negative n moves backward. The position is clamped to 0 and end, and the returned value
		// is the actual move.
		final long oldPosition = position;
		position += n;
		if (position < 0) {
			position = 0;
		}
		if (position > end) {
			position = end;
		}
		return (position - oldPosition);
	}
}
