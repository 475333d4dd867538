package com.lanrobex.compound;

/**
 * One stream of a compound file being written. The bytes are kept in memory until
 * CompoundFileWriter.close() puts them into the file; writes land at the current position, which
 * StreamWriter can move back to patch what was written.
 */
public final class StreamOutput {
	private byte[] data = new byte[4096];

	private int size;

	private int position;

	StreamOutput() {
	}

	public void write(byte[] buffer, int offset, int length) {
		int end = position + length;
		if (end > data.length) {
			// The array grows to the needed end or to double its length, whichever is larger. For
			// example, 10 bytes at 4090 in a 4096 array give 8192.
			byte[] grown = new byte[Math.max(end, data.length * 2)];
			// position never passes size, so copying size bytes keeps everything written so far.
			System.arraycopy(data, 0, grown, 0, size);
			data = grown;
		}
		System.arraycopy(buffer, offset, data, position, length);
		position = end;
		// A write after moving back overwrites in place. Size grows only if the write passes the
		// old end.
		size = Math.max(size, end);
	}

	public void close() {
	}

	int getPosition() {
		return position;
	}

	int getSize() {
		return size;
	}

	/**
	 * A position past the end is filled with zeros by the next write.
	 */
	void setPosition(int newPosition) {
		if (newPosition < 0) {
			throw new IllegalArgumentException();
		}
		if (newPosition > size) {
			// The gap is written as zeros, so the stream never holds unwritten bytes.
			int gap = newPosition - size;
			position = size;
			write(new byte[gap], 0, gap);
		}
		position = newPosition;
	}

	byte[] getData() {
		return data;
	}
}
