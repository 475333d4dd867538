package com.lanrobex.mfconverter.emf.objects;

import android.graphics.Bitmap;

import com.lanrobex.graphics.bitmap.BitmapDecoder;
import com.lanrobex.mfconverter.io.DataReader;
import com.lanrobex.mfconverter.rop.SegmentReader;
import com.lanrobex.mfconverter.emf.enums.DIBColorEnum;

import com.lanrobex.mfconverter.render.RenderContext;
import com.lanrobex.mfconverter.render.Renderable;

import java.io.IOException;

public final class DibBitmap implements Renderable {
	protected Bitmap bitmap;
	private DIBColorEnum colorUsage;
	
	@Override
	public final void render(RenderContext context) {
		context.setBitmap(bitmap);
	}

	public final void read(DataReader reader) throws IOException {
		reader.readUInt32Long();
		colorUsage = DIBColorEnum.fromValue((int)reader.readUInt32Long());
		bitmap = BitmapDecoder.decode(SegmentReader.readDib(reader, (int)reader.readUInt32Long(), (int)reader.readUInt32Long(), (int)reader.readUInt32Long(), (int)reader.readUInt32Long(), 32));
	}
	
	@Override
	public final String toString() {
		return super.toString() + " dib len: " + (bitmap == null ? "null" : bitmap.getWidth() + " " + bitmap.getHeight());
	}
}
