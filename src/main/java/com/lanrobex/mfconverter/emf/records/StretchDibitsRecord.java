/*
 * Parses a stretched device-independent bitmap record and decodes its embedded bitmap. At render
 * time it passes BitmapRenderer separate source and destination sizes along with the raster
 * operation. A null bitmap draws nothing and is logged together with the record's fields.
 */
package com.lanrobex.mfconverter.emf.records;

import android.graphics.Bitmap;
import android.util.Log;

import com.lanrobex.image.decoder.BitmapDecoder;
import com.lanrobex.mfconverter.render.RenderContext;
import com.lanrobex.mfconverter.emf.EmfRecord;
import com.lanrobex.mfconverter.emf.enums.DIBColorEnum;
import com.lanrobex.mfconverter.emf.enums.Rop3Enum;
import com.lanrobex.mfconverter.io.DataReader;
import com.lanrobex.mfconverter.rop.BitmapRenderer;
import com.lanrobex.mfconverter.rop.SegmentReader;

import java.io.IOException;

public class StretchDibitsRecord extends EmfRecord {
	protected DIBColorEnum colorUsage;
	protected Rop3Enum rop3;

	protected int x;
	protected int y;
	protected int width;
	protected int height;

	protected int xSrc;
	protected int ySrc;
	protected int widthSrc;
	protected int heightSrc;

	protected Bitmap bitmap;

	public StretchDibitsRecord() {
		super(81);
	}

	@Override
	public final void render(RenderContext out) {
		if (bitmap == null)
			Log.e("RENDER", "image is null!!! for stretchDIBits: \n" + this.toString());
		else {

			BitmapRenderer renderer = new BitmapRenderer();

			renderer.render(bitmap, out.getCanvas(), out.getBrush(), out.getBitmap(), xSrc, ySrc, widthSrc, heightSrc, x, y, width, height, rop3);
			// Recycling frees the pixels after drawing, so a second render of the same record
			// would get a recycled bitmap and needs a fresh parse first.
			bitmap.recycle();

		}

	}


	@Override
	public void parse(DataReader reader, int recordSize) throws IOException {
		// The bounds rectangle is read only to advance the reader. Destination width and height
		// come last, after the raster operation, unlike in BitBltRecord.
		reader.readRect();
		x = reader.readInt32();
		y = reader.readInt32();
		xSrc = reader.readInt32();
		ySrc = reader.readInt32();

		widthSrc = reader.readInt32();
		heightSrc = reader.readInt32();

		int oBmiSrc = reader.readUInt32();
		int cbBmiSrc = reader.readUInt32();

		int oBitsSrc = reader.readUInt32();

		int cbBitsSrc = reader.readUInt32();

		colorUsage = DIBColorEnum.fromValue(reader.readUInt32());
		rop3 = Rop3Enum.fromValue(reader.readUInt32());

		width = reader.readInt32();
		height = reader.readInt32();

		// The header and the pixel bits are found by their offsets and byte counts within the
		// record, and decoding may yield null.
		bitmap = BitmapDecoder.decode(SegmentReader.readSegment(reader, oBmiSrc, cbBmiSrc, oBitsSrc, cbBitsSrc,
				80));

	}


	@Override
	public String toString() {
		return super.toString()
				+ String.format("\n x: %1$d, y: %2$d, width: %3$d, height: %4$d, \n xSrc: %5$d, ySrc: %6$d, widthSrc: %7$d, heightSrc: %8$d, rop3: %9$S, usage: %10$s"
						,x,y,width,height,xSrc,ySrc,widthSrc,heightSrc,rop3.name(),colorUsage.name());
	}

}
