/*
 * Reads and writes 16-bit and 32-bit integers in little-endian order, least significant byte
 * first, to byte arrays or an output stream.
 */
package com.lanrobex.office.util;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Utility class for reading and writing little endian integers and shorts.
 */
public final class LittleEndianUtil {
	public static int readInt(byte[] buf, int pos) {
		// Masking with 0xFF undoes sign extension, so byte -1 becomes 255.
		int b0 = (int) (buf[pos++] & 0x00FF);
		int b1 = (int) (buf[pos++] & 0x00FF);
		int b2 = (int) (buf[pos++] & 0x00FF);
		int b3 = (int) (buf[pos++] & 0x00FF);
		// Example: bytes 0x01 0x02 0x03 0x04 give 0x04030201.
		return ((b3 << 24) + (b2 << 16) + (b1 << 8) + (b0 << 0));
	}

	public static short readShort(byte[] buf, int pos) {
		int b0 = (int) (buf[pos++] & 0x00FF);
		int b1 = (int) (buf[pos++] & 0x00FF);
		// The cast keeps the sign, so bytes 0xFF 0xFF give -1.
		return (short) ((b1 << 8) + (b0 << 0));
	}

	/**
	 * There is no bounds check, so pos through pos+3 must lie inside buf.
	 */
	public static void writeInt(byte[] buf, int pos, int value) {
		buf[pos++] = (byte) ((value >>> 0) & 0xFF);
		buf[pos++] = (byte) ((value >>> 8) & 0xFF);
		buf[pos++] = (byte) ((value >>> 16) & 0xFF);
		buf[pos++] = (byte) ((value >>> 24) & 0xFF);
	}

	public static void writeIntToStream(int value, OutputStream os) throws IOException {
		// OutputStream.write(int) writes only the low 8 bits of its argument.
		os.write((byte) ((value >>> 0) & 0xFF));
		os.write((byte) ((value >>> 8) & 0xFF));
		os.write((byte) ((value >>> 16) & 0xFF));
		os.write((byte) ((value >>> 24) & 0xFF));
	}

	public static void writeShort(byte[] data, int offset, short value) {
		data[offset] = (byte) (value & 0x0ffL);
		data[offset + 1] = (byte) ((value & 0x0ff00L) >> 8);
	}
}
