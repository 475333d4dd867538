/*
 * Reads little-endian bytes, shorts, ints and strings from a window of a byte array, moving one
 * cursor forward as it reads. A fixed-size read that would cross the window's end throws
 * EOFStreamException. The window is the whole array when the public array constructor is used, or
 * offset to offset + length after setBuffer.
 */
package com.lanrobex.office.word.convert.doc;

import java.io.UnsupportedEncodingException;

/**
 * Reads little-endian values from a region of a byte array.
 */
public final class ByteArrayDataStream implements IOLEDataStream {

	byte[] data;

	int baseOffset;

	/**
	 * Absolute index into data of the next byte to read; it is not relative to baseOffset.
	 */
	int position;

	/**
	 * Absolute, exclusive end of the readable bytes; no read goes past it.
	 */
	int limit;

	public final boolean isAtEnd() {
		return position == limit;
	}

	public final byte readByte() {
		if (position == limit) {
			throw sneakyThrow(new EOFStreamException());
		}

		return data[position++];
	}

	public final byte[] readBytes(int count) throws EOFStreamException {
		byte[] buffer = new byte[count];
		int numRead = readInto(buffer);
		if (numRead != count) {
			throw new EOFStreamException();
		}
		return buffer;
	}

	public final int readInt() {
		if (position + 4 > limit) {
			throw sneakyThrow(new EOFStreamException());
		}

		// Assembles the value low byte first: bytes 01 02 03 04 give 0x04030201.
		int result = (data[position] & 0xff)
				| ((data[position + 1] & 0xff) << 8)
				| ((data[position + 2] & 0xff) << 16)
				| ((data[position + 3] & 0xff) << 24);

		position += 4;

		return result;
	}

	public final short readShort() {
		if (position + 2 > limit) {
			throw sneakyThrow(new EOFStreamException());
		}

		short result = (short) ((data[position] & 0xff) | ((data[position + 1] & 0xff) << 8));

		position += 2;

		return result;
	}

	public final String readString(int characters, String encoding)
			throws EOFStreamException, UnsupportedEncodingException {
		byte[] buffer = readBytes(characters);
		String result = new String(buffer, 0, characters, encoding);
		// After decoding, the cursor moves two bytes further, so it ends characters + 2 past its
		// start; if fewer than two bytes remain, the range check in seek throws AssertionError.
		seek(SeekType.current, 2);

		return result;
	}

	public final short readUnsignedByte() {
		if (position == limit) {
			throw sneakyThrow(new EOFStreamException());
		}

		short result = (short) (data[position] & 0xff);

		position++;

		return result;
	}

	public ByteArrayDataStream() {
	}

	private ByteArrayDataStream(byte[] buffer, int length) {
		if (buffer.length < length + 0) {
			throw new AssertionError();
		}

		baseOffset = 0;
		data = buffer;
		limit = length + 0;
		position = 0;
	}

	public ByteArrayDataStream(byte[] buffer) {
		this(buffer, buffer.length);
	}

	public final int readUnsignedShort() {
		if (position + 2 > limit) {
			throw sneakyThrow(new EOFStreamException());
		}

		// Unlike readShort, this keeps the value positive: bytes FF FF give 65535 rather than -1.
		int result = (data[position] & 0xff) | ((data[position + 1] & 0xff) << 8);
		position += 2;
		return result;
	}

	public final long getPosition() {
		return position;
	}

	public final int readInto(byte[] result) {
		return this.readIntoRange(result, 0, result.length);
	}

	public final int readIntoRange(byte[] buffer, int offset, int length) {
		if (offset + length > buffer.length) {
			throw new AssertionError();
		}

		if (offset < 0 || length < 0) {
			throw new AssertionError();
		}

		// Copies only what is left when fewer than length bytes remain, so the count returned can
		// be below length, and is 0 at the end.
		int count = Math.min(length, limit - position);

		System.arraycopy(data, position, buffer, offset, count);

		position += count;

		return count;
	}

	public final long seek(SeekType seekType, long offset) {
		if (seekType == SeekType.begin) {
			// Begin offsets are absolute indexes into data, and End offsets are added to limit.
			position = (int) (offset);
		} else if (seekType == SeekType.current) {
			position = (int) (position + offset);
		} else {
			position = limit + (int) offset;
		}

		if (position < 0 || position > limit) {
			throw new AssertionError();
		}

		if (position < 0) {
			position = 0;
		}

		if (position > limit) {
			position = limit;
		}

		return position;
	}

	public final void setBuffer(byte[] buffer, int offset, int length) {
		if (buffer.length < offset + length) {
			throw new AssertionError();
		}

		baseOffset = offset;
		data = buffer;
		limit = offset + length;

		position = offset;
	}

	// Throws a checked exception from a method that does not declare it.
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// The cast to T is erased, so the original checked exception propagates unchanged; callers
		// write throw before the call so the compiler treats the path as ending.
		throw (T) thrown;
	}
}
