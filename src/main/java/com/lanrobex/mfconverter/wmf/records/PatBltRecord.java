/*
 * At parse, a 32-bit raster operation is read, then height, width and the destination corner, with
 * y before x. The reader's picture bounds are then widened to cover both corners of the block. At
 * render, the rop goes through Rop3Enum.fromValue, and BitmapRenderer combines the current brush
 * with the target bitmap over that block.
 */
package com.lanrobex.mfconverter.wmf.records;

import com.lanrobex.mfconverter.rop.BitmapRenderer;
import com.lanrobex.mfconverter.emf.EmfRecord;
import com.lanrobex.mfconverter.emf.enums.Rop3Enum;
import com.lanrobex.mfconverter.io.DataReader;
import com.lanrobex.mfconverter.io.StreamDataReader;
import com.lanrobex.mfconverter.render.RenderContext;

import java.io.IOException;

public final class PatBltRecord extends EmfRecord {

	private int	height;
	private int	rop;
	private int	width;
	private int	destX;
	private int	destY;

	public PatBltRecord() {
		super(1565);
	}

	@Override
	public void parse(DataReader in, int wmfRecordSize) throws IOException {
		// The reader is cast to StreamDataReader below, so parse works only with that reader type;
		// any other reader fails with ClassCastException.
		rop = in.readUInt32();
		height = in.readInt16();
		width = in.readInt16();
		destY = in.readInt16();
		destX = in.readInt16();
		((StreamDataReader) in).extendBounds(destX, destY);
		((StreamDataReader) in).extendBounds(destX + width, destY + height);
	}

	@Override
	public void render(RenderContext context) {
		final BitmapRenderer renderer = new BitmapRenderer();
		final Rop3Enum rop3 = Rop3Enum.fromValue(rop);
		// No source image is involved: null and zero source coordinates are passed, so only the
		// brush and the destination take part in the raster operation.
		renderer.render(null, context.getCanvas(), context.getBrush(), context.getBitmap(), 0, 0, 0, 0,
				destX, destY, width, height, rop3);
	}

}
