package com.lanrobex.mfconverter.wmf.records;

import android.graphics.Path;
import android.graphics.RectF;

import com.lanrobex.mfconverter.emf.EmfRecord;
import com.lanrobex.mfconverter.io.DataReader;
import com.lanrobex.mfconverter.render.RenderContext;

import java.io.IOException;

public final class RoundRectRecord extends EmfRecord {

	private int	dstX;
	private int	srcWidth;
	private int	srcHeight;
	private int	srcX;
	private int	srcY;
	private int	dstY;

	public RoundRectRecord() {
		super(1564);
	}

	@Override
	public void parse(DataReader in, int wmfRecordSize) throws IOException {
		dstX = in.readShort();
		srcWidth = in.readShort();
		srcHeight = in.readShort();
		srcX = in.readShort();
		srcY = in.readShort();
		dstY = in.readShort();
	}

	/** META_ROUNDRECT: height and width of the corner ellipse, then bottom, right, top, left. */
	@Override
	public void render(RenderContext context) {
		Path path = new Path();
		path.addRoundRect(new RectF(dstY, srcY, srcX, srcHeight), srcWidth / 2f, dstX / 2f, Path.Direction.CW);
		context.fillPath(path);
		context.strokePath(path);
	}

}
