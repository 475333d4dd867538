package com.lanrobex.compound;

import com.lanrobex.office.word.convert.doc.IOLEDataStream;

/**
 * Writes little-endian values into a StreamOutput, with seeking. Every write goes through
 * writeBuffer, which subclasses override (for example to encrypt).
 */
public class StreamWriter {
	private final StreamOutput output;

	/**
	 * Shared by every single-value write. A writeBuffer override that keeps this array sees it
	 * change on the next write.
	 */
	private final byte[] scratch = new byte[4];

	public StreamWriter(StreamOutput output) {
		this.output = output;
	}

	protected void writeBuffer(byte[] buffer, int offset, int length) {
		output.write(buffer, offset, length);
	}

	public void seek(IOLEDataStream.SeekType seekType, int offset) {
		// Any seek type other than current or end counts from 0.
		long base = 0;
		if (seekType == IOLEDataStream.SeekType.current) {
			base = output.getPosition();
		} else if (seekType == IOLEDataStream.SeekType.end) {
			base = output.getSize();
		}
		// The sum is cut to int. A negative result throws in setPosition, and one past the end
		// zero-fills up to it.
		output.setPosition((int) (base + offset));
	}

	public long getPosition() {
		return output.getPosition();
	}

	public long getSize() {
		return output.getSize();
	}

	public void writeByte(byte value) {
		scratch[0] = value;
		writeBuffer(scratch, 0, 1);
	}

	public void writeShortAsByte(short value) {
		// Keeps the low byte only: 0x0141 writes 41.
		writeByte((byte) value);
	}

	public void writeShort(short value) {
		scratch[0] = (byte) value;
		// Little-endian: 0x1234 writes 34 12.
		scratch[1] = (byte) (value >> 8);
		writeBuffer(scratch, 0, 2);
	}

	public void writeIntAsShort(int value) {
		writeShort((short) value);
	}

	public void writeUnsignedShort(int value) {
		writeShort((short) value);
	}

	public void writeChar(char value) {
		writeShort((short) value);
	}

	public void writeInt(int value) {
		scratch[0] = (byte) value;
		scratch[1] = (byte) (value >> 8);
		scratch[2] = (byte) (value >> 16);
		scratch[3] = (byte) (value >> 24);
		writeBuffer(scratch, 0, 4);
	}

	public void writeBytes(byte[] bytes) {
		writeBuffer(bytes, 0, bytes.length);
	}

	public void writeBytes(byte[] bytes, int offset, int length) {
		writeBuffer(bytes, offset, length);
	}

	public void writeRange(byte[] bytes, int offset, int length) {
		writeBuffer(bytes, offset, length);
	}

	/**
	 * A 16-bit character count, then the UTF-16LE characters. Returns the bytes written.
	 */
	public int writeCountedString(String s) {
		// The count is in UTF-16 units, cut to 16 bits. "ab" writes 02 00 61 00 62 00 and returns
		// 6.
		writeShort((short) s.length());
		writeChars(s);
		return 2 + 2 * s.length();
	}

	/**
	 * A 16-bit character count, the UTF-16LE characters and a 16-bit zero (an Xstz).
	 */
	public void writeString(String s) {
		writeCountedString(s);
		writeShort((short) 0);
	}

	/**
	 * The UTF-16LE characters and a 16-bit zero.
	 */
	public void writeTerminatedString(String s) {
		writeChars(s);
		writeShort((short) 0);
	}

	private void writeChars(String s) {
		byte[] bytes = new byte[2 * s.length()];
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			// Low byte first: U+00E9 gives E9 00.
			bytes[2 * i] = (byte) c;
			bytes[2 * i + 1] = (byte) (c >> 8);
		}
		// A single writeBuffer for the whole string, so an override sees it as one block.
		writeBuffer(bytes, 0, bytes.length);
	}
}
