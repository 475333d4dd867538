/*
 * Reads a bitmap as four 16-bit fields, a planes byte and a bits-per-pixel byte, followed by its
 * pixel bytes.
 */
package com.lanrobex.mfconverter.wmf.gdi;

import com.lanrobex.mfconverter.io.DataReader;

import java.io.IOException;

public final class DibBitmap {
	private int type;
	private int width;
	private int height;
	private int widthBytes;
	private int planes;
	private int bitsPixel;
	private int[] bits;

	public DibBitmap(DataReader reader) throws IOException {
		type = reader.readUInt16();
		width = reader.readUInt16();
		height = reader.readUInt16();
		widthBytes = reader.readUInt16();
		planes = reader.readUnsignedByte();
		bitsPixel = reader.readUnsignedByte();
		bits = reader.readUnsignedByteArray((((width * bitsPixel + 15) >> 4) << 1)
				* height);
	}

	/**
	 * Rows are padded to whole 16-bit words. Width 3 at 4 bits gives 2 bytes per row, and height 5
	 * gives 10 bytes.
	 */
	public final int getDataSize() {
		return (((width * bitsPixel + 15) >> 4) << 1) * height;
	}
}
