/*
 * Reads a region object and uses it for clipping or painting. Some skipped fields and header words
 * come first, then a bounding WmfViewport and segmentCount PairSection entries. getRegion builds a
 * fresh Region from these on every call. render turns it into the clip path, and paint fills it or
 * only its border.
 */
package com.lanrobex.mfconverter.wmf.gdi;

import android.graphics.Paint;
import android.graphics.Region;

import com.lanrobex.mfconverter.io.DataReader;
import com.lanrobex.mfconverter.render.GdiObject;
import com.lanrobex.mfconverter.render.RenderContext;
import com.lanrobex.mfconverter.render.Renderable;

import java.io.IOException;

public final class OutlineTable implements Renderable {
	
	private int version;
	private int tableSize;
	private int segmentCount;
	private int flags;
	private WmfViewport header;
	private PairSection[] segments;
	
	public OutlineTable(DataReader reader) throws IOException {
		// These values are read only to move past them.
		reader.readUnsignedShort();
	    version=   reader.readInt16();
	    reader.readUInt32();
	    tableSize =   reader.readInt16();
	    segmentCount = reader.readInt16();
	    flags =         reader.readInt16();
	    header = new WmfViewport(reader);


		// segmentCount is read signed, so a stored count above 32767 becomes negative and creating
		// the array throws.
		segments = new PairSection[segmentCount];
		for (int i = 0; i < segmentCount; ++i)
			segments[i] = new PairSection(reader);
		
	}

	/** The region: the rectangles of its scans, in logical units. */
	public Region getRegion() {
		Region r = new Region();
		for (PairSection s : segments)
			s.addTo(r);
		return r;
	}

	/** Selected (SELECTOBJECT), the region becomes the clipping region. */
	@Override
	public void render(RenderContext context) {
		context.setClipPath(getRegion().getBoundaryPath());
	}

	/** FILLREGION, or FRAMEREGION when a width or height is given: paints the region, or its border of that size, with the brush. */
	public void paint(RenderContext context, GdiObject brush, int width, int height) {
		Region r = getRegion();
		// inner keeps the points whose shifts by width and height in each direction stay inside
		// the region, and removing inner leaves the border. For example, a 10 by 10 square with
		// width 2 and height 1 has a 6 by 8 inner part.
		if (width != 0 || height != 0) {
			Region inner = new Region(r);
			for (int[] d : new int[][] { { width, 0 }, { -width, 0 }, { 0, height }, { 0, -height } }) {
				Region moved = new Region(r);
				moved.translate(d[0], d[1]);
				inner.op(moved, Region.Op.INTERSECT);
			}
			r.op(inner, Region.Op.DIFFERENCE);
		}
		// The selected brush is saved before brush.render and restored afterwards, so the fill
		// does not change it.
		Paint selected = context.getBrush();
		brush.render(context);
		context.fillPath(r.getBoundaryPath());
		context.setBrush(selected);
	}
}
