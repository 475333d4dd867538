/*
 * Reads four signed 16-bit edges into a Rect at parse; at render, that rectangle is subtracted
 * from the current clip through excludeClip.
 */
package com.lanrobex.mfconverter.wmf.records;

import android.graphics.Rect;

import com.lanrobex.mfconverter.emf.EmfRecord;
import com.lanrobex.mfconverter.io.DataReader;
import com.lanrobex.mfconverter.render.RenderContext;

import java.io.IOException;

/** META_EXCLUDECLIPRECT: bottom, right, top, left. */
public final class ExcludeClipRectRecord extends EmfRecord {
	private Rect rect;

	public ExcludeClipRectRecord() {
		super(1045);
	}

	@Override
	public void render(RenderContext context) {
		context.excludeClip(rect);
	}

	@Override
	public void parse(DataReader in, int wmfRecordSize) throws IOException {
		int bottom = in.readShort();
		int right = in.readShort();
		int top = in.readShort();
		// Left is the fourth value and is read inline; the three earlier reads already ran, so the
		// order holds. Example: stream values 40, 30, 10, 5 give Rect(5, 10, 30, 40).
		rect = new Rect(in.readShort(), top, right, bottom);
	}
}
