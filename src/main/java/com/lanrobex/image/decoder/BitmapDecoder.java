/*
 * Turns a packed DIB into a BMP file image by putting the 14-byte file header in front, then lets
 * BitmapFactory decode it. The only derived field is the offset to the pixel bits, which adds up
 * the headers, any masks and the color table.
 */
package com.lanrobex.image.decoder;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/** Decodes a packed device-independent bitmap (BITMAPINFO followed by the bits). */
public final class BitmapDecoder {
	private static final int FILE_HEADER = 14;

	private BitmapDecoder() {
	}

	/** Null for empty or undecodable data. */
	public static Bitmap decode(byte[] dib) {
		if (dib == null || dib.length < 16) {
			return null;
		}
		int headerSize = u32(dib, 0);
		if (headerSize < 12 || headerSize > dib.length) {
			return null;
		}
		int bitCount;
		int colors;
		int masks = 0;
		if (headerSize == 12) {
			bitCount = u16(dib, 10);
			// A 12-byte header has 3-byte color entries: 8 bits gives 768 bytes and an offset of
			// 14+12+768 = 794.
			colors = bitCount <= 8 ? 3 << bitCount : 0;
		} else {
			bitCount = u16(dib, 14);
			int compression = u32(dib, 16);
			int used = headerSize >= 36 ? u32(dib, 32) : 0;
			// Other headers use 4-byte entries. The count comes from the used-colors field, or
			// else is 2^bitCount up to 8 bits: 8 bits gives 1024 bytes and an offset of 1078.
			colors = 4 * (used != 0 ? used : bitCount <= 8 ? 1 << bitCount : 0);
			if (compression == 3 && headerSize == 40) {
				masks = 12;
			}
		}
		// a BMP file is the file header followed by the packed DIB
		byte[] bmp = new byte[FILE_HEADER + dib.length];
		bmp[0] = 'B';
		bmp[1] = 'M';
		put32(bmp, 2, bmp.length);
		put32(bmp, 10, FILE_HEADER + headerSize + masks + colors);
		System.arraycopy(dib, 0, bmp, FILE_HEADER, dib.length);
		return BitmapFactory.decodeByteArray(bmp, 0, bmp.length);
	}

	private static int u16(byte[] b, int at) {
		return (b[at] & 0xFF) | (b[at + 1] & 0xFF) << 8;
	}

	private static int u32(byte[] b, int at) {
		return u16(b, at) | u16(b, at + 2) << 16;
	}

	private static void put32(byte[] b, int at, int v) {
		for (int i = 0; i < 4; i++) {
			b[at + i] = (byte) (v >>> (8 * i));
		}
	}
}
