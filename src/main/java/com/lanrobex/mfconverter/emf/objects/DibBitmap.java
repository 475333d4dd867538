/*
 * Reads a device-independent bitmap brush from the record stream. On render, it passes the decoded
 * Android Bitmap to the render context as the brush bitmap.
 */
package com.lanrobex.mfconverter.emf.objects;

import android.graphics.Bitmap;

import com.lanrobex.image.decoder.BitmapDecoder;
import com.lanrobex.mfconverter.io.DataReader;
import com.lanrobex.mfconverter.rop.SegmentReader;
import com.lanrobex.mfconverter.emf.enums.DIBColorEnum;

import com.lanrobex.mfconverter.render.RenderContext;
import com.lanrobex.mfconverter.render.Renderable;

import java.io.IOException;

public final class DibBitmap implements Renderable {
	protected Bitmap bitmap;
	private DIBColorEnum colorUsage;
	/** The brush index in the object table. */
	private int index;

	public final int getIndex() {
		return index;
	}
	
	@Override
	public final void render(RenderContext context) {
		context.setBrushBitmap(bitmap);
	}

	public final void read(DataReader reader) throws IOException {
		// The brush index is read first, then color usage, then the bitmap segment, and this order
		// must match the stream layout.
		index = reader.readUInt32();
		colorUsage = DIBColorEnum.fromValue((int)reader.readUInt32Long());
		// Java evaluates arguments left to right, so the four unsigned 32-bit reads consume
		// consecutive stream fields in order, each narrowed to int by the cast.
		bitmap = BitmapDecoder.decode(SegmentReader.readSegment(reader, (int)reader.readUInt32Long(), (int)reader.readUInt32Long(), (int)reader.readUInt32Long(), (int)reader.readUInt32Long(), 32));
	}
	
	@Override
	public final String toString() {
		return super.toString() + " dib len: " + (bitmap == null ? "null" : bitmap.getWidth() + " " + bitmap.getHeight());
	}
}
