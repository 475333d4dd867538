/*
 * Parses an extended pen record from a DataReader and turns it into a stroke Paint for the
 * RenderContext. Fields come in a fixed order ending with a counted list of style entries, and
 * render draws on style, width and color.
 */
package com.lanrobex.mfconverter.emf.objects;

import android.graphics.Color;
import android.graphics.Paint;

import com.lanrobex.mfconverter.io.DataReader;
import com.lanrobex.mfconverter.emf.enums.PenStyleEnum;

import com.lanrobex.mfconverter.render.RenderContext;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public final class LogExtPen extends LogPen {
	private int brushStyle;
	private int hatch;
	private int[] styleEntries;

	public LogExtPen(DataReader reader) throws IOException {
		style = reader.readUInt32();
		width = reader.readUInt32();
		brushStyle = reader.readCount();
		color = reader.readColor();
		hatch = reader.readOffset();
		int styleCount = reader.readUInt32();
		// Rejecting a negative count keeps the loop and array size valid.
		if (styleCount < 0) {
			throw new IOException("invalid style count: " + styleCount);
		}
		// Entries go into a list first, then into an int array of exactly styleCount elements.
		List<Integer> entries = new ArrayList<Integer>();
		for (int i = 0; i < styleCount; i++) {
			entries.add(reader.readUInt32());
		}
		styleEntries = new int[entries.size()];
		for (int i = 0; i < styleEntries.length; i++) {
			styleEntries[i] = entries.get(i);
		}
	}

	@Override
	public final void read(DataReader reader) throws IOException {
		style = reader.readUInt32();
		width = reader.readUInt32();
		brushStyle = reader.readUInt32();
		color = reader.readColor();
		hatch = reader.readOffset();
		int styleCount = reader.readUInt32();
		styleEntries = new int[styleCount];
		for (int i = 0; i < styleCount; i++) {
			styleEntries[i] = reader.readUInt32();
		}
	}

	@Override
	public final void render(RenderContext context) {
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(color);
		paint.setStrokeWidth(width);

		// A null pen still sets a Paint, but fully transparent, so strokes draw nothing.
		if (PenStyleEnum.fromValue(style) == PenStyleEnum.PS_NULL) {
			paint.setColor(Color.TRANSPARENT);
		}

		// Cap, join and dash effect are all decoded from the one style value.
		paint.setStrokeCap(PenStyleEnum.getCap(style));
		paint.setStrokeJoin(PenStyleEnum.getJoin(style));
		paint.setPathEffect(PenStyleEnum.getPathEffect(style));
		paint.setStyle(Paint.Style.STROKE);
		paint.setDither(false);
		context.setPen(paint);
	}

	@Override
	public final String toString() {
		// With %h an int prints as lowercase hex, since an Integer's hash is its value; 255
		// becomes ff.
		return super.toString() + " stroke width: " + width + " color: " + String.format("%1$h", color) + String.format(" style: %1$h", style);
	}
}
