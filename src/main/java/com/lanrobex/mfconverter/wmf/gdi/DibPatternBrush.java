/*
 * Reads a pattern brush's style and bitmap from record data and, when rendered, passes that bitmap
 * to the render context. render uses whatever readPatternData stored, and the bitmap is null if
 * nothing was read.
 */
package com.lanrobex.mfconverter.wmf.gdi;

import android.graphics.Bitmap;

import com.lanrobex.image.decoder.BitmapDecoder;
import com.lanrobex.mfconverter.render.RenderContext;
import com.lanrobex.mfconverter.render.Renderable;
import com.lanrobex.mfconverter.emf.enums.BrushStyleEnum;
import com.lanrobex.mfconverter.io.DataReader;
import com.lanrobex.mfconverter.rop.SegmentReader;

import java.io.IOException;

public final class DibPatternBrush implements Renderable
{
	private Bitmap bitmap;
	private BrushStyleEnum brushStyle;

	@Override
	public void render(RenderContext renderer)
	{
		renderer.setBrushBitmap(bitmap);
	}

	public void readPatternData(DataReader _in, int maxSize) throws IOException
	{
		BrushStyleEnum brushStyle = BrushStyleEnum.fromValue(_in.readUInt16());
		this.brushStyle = brushStyle;
		// color usage, not used
		_in.readUInt16();
		// Only these three styles have bitmap data read and decoded; any other style leaves the
		// bitmap null.
		if (brushStyle == BrushStyleEnum.BS_DIBPATTERNPT || brushStyle == BrushStyleEnum.BS_DIBPATTERN || brushStyle == BrushStyleEnum.BS_HATCHED)
		{
			// Four is taken off maxSize to cover the two 16-bit fields already read above.
			byte[] odata = SegmentReader.readSegment(_in, 0, 0, 0, maxSize - 4, 0xc);
			this.bitmap = BitmapDecoder.decode(odata);
		}
	}

	@Override
	public String toString()
	{
		return super.toString() + " style: " + brushStyle.name() + " dib len: "
				+ (bitmap == null ? "null" : (bitmap.getWidth() + " " + bitmap.getHeight()));
	}

}
