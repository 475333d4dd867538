package com.lanrobex.buffer;

/**
 * A growable little-endian byte buffer, similar to ByteArrayOutputStream, that can be reset and seeked.
 */
public final class ByteArrayWriter {
	/**
	 * Always 0 <= position <= size <= buffer.length; only the first size bytes hold written data.
	 */
	protected byte[] buffer;
	protected int size;
	protected int position;

	/**
	 * Capacity must be positive, since ensureCapacity grows by doubling and could never grow a
	 * zero-length buffer.
	 */
	public ByteArrayWriter(final int capacity) {
		if (capacity <= 0)
			throw new AssertionError();
		this.buffer = new byte[capacity];
	}

	private void ensureCapacity(final int extra) {
		/*
		 * Make sure we always have this sized unused buffer available.
		 */
		final int available = this.buffer.length - this.position;
		if (available < extra) {
			int newCapacity = this.buffer.length;
			for (;;) {
				// Doubles until position plus extra fits; e.g. length 4, position 4, extra 4 grows
				// the buffer to 8.
				if (newCapacity >= this.buffer.length + (extra - available))
					break;
				newCapacity *= 2;
			}

			final byte[] newBuffer = new byte[newCapacity];
			// Only the first size bytes are copied, as the rest were never written.
			System.arraycopy(this.buffer, 0, newBuffer, 0, this.size);
			this.buffer = newBuffer;

			if (newCapacity - this.size < extra - available)
				throw new AssertionError();
		}
	}

	/**
	 * Moving past the current end extends size; writing after a seek back overwrites bytes without
	 * shrinking size.
	 */
	private void setPosition(final int v) {
		this.position = v;
		if (this.position < 0) {
			throw new AssertionError();
		}
		if (this.position > this.buffer.length) {
			throw new AssertionError();
		}
		if (this.position > this.size)
			this.size = this.position;
	}

	public final byte[] toByteArray() {
		final byte[] ret = new byte[this.size];
		System.arraycopy(this.buffer, 0, ret, 0, this.size);
		return ret;
	}

	/**
	 * Not very safe, but performs better since it doesn't require an extra copy of a byte array.
	 * 
	 * @return The internal (as-is) byte array of the writer. You should make sure that you are aware of that the actual usable contents only
	 *         contains 'size' bytes, and not the entire buffer.
	 */
	public final byte[] getBuffer() {
		return this.buffer;
	}

	public final int getSize() {
		return this.size;
	}

	public final int getPosition() {
		return position;
	}

	public final void writeByte(final byte b) {
		ensureCapacity(1);
		this.buffer[this.position] = b;
		setPosition(this.position + 1);
	}

	public final void writeInt(final int v) {
		ensureCapacity(4);
		// Little-endian: the lowest byte comes first, e.g. 0x01020304 is stored as 04 03 02 01.
		this.buffer[this.position] = (byte) (v & 0xff);
		this.buffer[this.position + 1] = (byte) ((v & 0xff00) >> 8);
		this.buffer[this.position + 2] = (byte) ((v & 0xff0000) >> 16);
		this.buffer[this.position + 3] = (byte) ((v & 0xff000000) >> 24);
		setPosition(this.position + 4);
	}

	public final void writeShort(final short v) {
		ensureCapacity(2);
		this.buffer[this.position] = (byte) (v & 0xff);
		this.buffer[this.position + 1] = (byte) ((v & 0xff00) >> 8);
		setPosition(this.position + 2);
	}

	/**
	 * Alias for 'writeByte'.
	 */
	public final void writeByteValue(final short v) {
		writeByte((byte) (v & 0xff));
	}

	/**
	 * Alias for 'writeShort'.
	 */
	public final void writeShortValue(final int v) {
		writeShort((short) (v & 0xFFFF));
	}

	/**
	 * Keeps the allocated buffer, so later writes reuse it without growing.
	 */
	public final void reset() {
		this.size = 0;
		this.position = 0;
	}

	/**
	 * Seeking is limited to the written range 0..size; an out-of-range position is clamped before
	 * the assertion error is thrown.
	 */
	public final int seek(final int pos) {
		if (pos < 0) {
			this.position = 0;
			throw new AssertionError();
		}
		if (pos > this.size) {
			this.position = this.size;
			throw new AssertionError();
		}
		this.position = pos;
		return this.position;
	}

}
