/*
 * Parses a bit-block transfer record and decodes its embedded source bitmap. At render time it
 * hands that bitmap, the context's canvas, brush and target bitmap, and the raster operation to
 * BitmapRenderer. parse must run before render.
 */
package com.lanrobex.mfconverter.emf.records;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.util.Log;

import com.lanrobex.image.decoder.BitmapDecoder;
import com.lanrobex.mfconverter.render.RenderContext;
import com.lanrobex.mfconverter.emf.EmfRecord;
import com.lanrobex.mfconverter.emf.enums.Rop3Enum;
import com.lanrobex.mfconverter.io.DataReader;
import com.lanrobex.mfconverter.rop.BitmapRenderer;
import com.lanrobex.mfconverter.rop.SegmentReader;

import java.io.IOException;

public final class BitBltRecord extends EmfRecord {

	private int x;
	private int y;
	private int width;
	private int height;
	private Rop3Enum rop3;
	private Matrix matrix;

	private Bitmap bitmap;
	private int xSrc;
	private int ySrc;

	protected int flags;
	protected int reserved;
	private int bitmapLenA;
	private int bitmapLenB;


	public BitBltRecord() {
		super(76);
	}

	@Override
	public final void render(RenderContext out) {
		try {
			BitmapRenderer renderer = new BitmapRenderer();

			// The destination width and height are passed again as the source size, so source and
			// destination areas match.
			renderer.render(bitmap, out.getCanvas(), out.getBrush(), out.getBitmap(), xSrc, ySrc, width, height, x, y, width, height, rop3);

		} catch (Exception o) {
			return;
		} finally {
			// The bitmap is recycled whether rendering succeeds or throws, so a record draws at
			// most once per parse. Any exception ends render without drawing.
			if (bitmap != null)
				bitmap.recycle();
		}
	}

	@Override
	public final void parse(DataReader reader, int recordSize) throws IOException {
		reader.readRect();
		x = reader.readInt32();
		y = reader.readInt32();
		width = reader.readInt32();
		height = reader.readInt32();
		rop3 = Rop3Enum.fromValue(reader.readUInt32());

		xSrc = reader.readInt32();
		ySrc = reader.readInt32();

		matrix = reader.readMatrix();
		flags = reader.readColor();
		reserved = reader.readUInt32();
		int oBmiSrc = reader.readUInt32();
		bitmapLenA = reader.readUInt32();
		int oBitsSrc = reader.readUInt32();
		bitmapLenB = reader.readUInt32();

		// The header and the pixel bits are found by their offsets and byte counts within the
		// record and decoded into one bitmap, which may be null.
		bitmap = BitmapDecoder.decode(SegmentReader.readSegment(reader, oBmiSrc, bitmapLenA, oBitsSrc, bitmapLenB,
				100));

		// A null bitmap is logged only for raster operations other than PATINVERT, PATCOPY and D.
		if (bitmap == null && rop3 != Rop3Enum.PATINVERT && rop3 != Rop3Enum.PATCOPY && rop3 != Rop3Enum.D)

			Log.e("IMAGE", "IMAGE IS NULL! rop3: " + rop3.name());

	}

	@Override
	public final String toString() {
		return super.toString()
				+ String.format(
						"\nbitmap len: %1$d, x: %2$d, y: %3$d, width: %4$d, height: %5$d, xSrc: %6$d, ySrc: %7$d, rop: %8$s, matrix: %9$s",
						bitmapLenA + bitmapLenB, x, y, width, height, xSrc, ySrc, rop3, matrix.toShortString());
	}

}
