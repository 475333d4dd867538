/*
 * Reads a count-prefixed list of ShortRect entries from the stream, and draws nothing when
 * rendered.
 */
package com.lanrobex.mfconverter.emf.objects;

import com.lanrobex.mfconverter.io.DataReader;

import com.lanrobex.mfconverter.render.RenderContext;
import com.lanrobex.mfconverter.render.Renderable;

import java.io.IOException;

public final class PolyPolygon implements Renderable {
	private int polyCount;
	private ShortRect[] polygons;
	
	public PolyPolygon(DataReader reader) throws IOException {
		// The first 16-bit value is skipped, and the second is the polygon count.
		reader.readShort();
		this.polyCount = reader.readShort();
		// A negative signed 16-bit count is rejected before the array is allocated; a count of
		// zero yields an empty array.
		if (this.polyCount < 0) {
			throw new IOException("invalid polygon count: " + this.polyCount);
		}
		this.polygons = new ShortRect[this.polyCount];
		for (int i = 0; i < this.polyCount; i++) {
			this.polygons[i] = new ShortRect(reader);
		}
	}

	@Override
	public final void render(RenderContext context) {
		// nothing to draw
	}

}
