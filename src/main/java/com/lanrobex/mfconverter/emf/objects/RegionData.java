/*
 * Parses a region record: a header holding a rectangle count, a bounding rectangle, then that many
 * rectangles, exposed through getBounds and getRects.
 */
package com.lanrobex.mfconverter.emf.objects;

import android.graphics.Rect;

import com.lanrobex.mfconverter.io.DataReader;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public final class RegionData {
	private int rectCount;
	private Rect bounds;
	private Rect[] rects;
	
	public RegionData(DataReader reader) throws IOException {
		// The first, second and fourth 32-bit header values are skipped.
		reader.readUInt32();
		reader.readUInt32();
		this.rectCount = reader.readUInt32();
		reader.readUInt32();
		this.bounds = reader.readRect();
		// The count is checked only after the bounds are read. A negative count aborts with an
		// IOException, and zero yields an empty array.
		if (this.rectCount < 0) {
			throw new IOException("invalid rect count: " + this.rectCount);
		}
		List<Rect> list = new ArrayList<Rect>();
		for (int i = 0; i < this.rectCount; i++) {
			list.add(reader.readRect());
		}
		this.rects = list.toArray(new Rect[list.size()]);
	}
	
	public final Rect getBounds() {
		return this.bounds;
	}
	
	public final Rect[] getRects() {
		return this.rects;
	}
}
