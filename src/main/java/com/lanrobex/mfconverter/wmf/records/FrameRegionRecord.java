/*
 * Resolves the region and brush indices through getObject like FillRegionRecord does, and does
 * nothing when the brush is missing or the region is not an OutlineTable. The frame sizes reach
 * OutlineTable.paint as width then height.
 */
package com.lanrobex.mfconverter.wmf.records;

import com.lanrobex.mfconverter.emf.EmfRecord;
import com.lanrobex.mfconverter.io.DataReader;
import com.lanrobex.mfconverter.render.GdiObject;
import com.lanrobex.mfconverter.render.RenderContext;
import com.lanrobex.mfconverter.wmf.gdi.OutlineTable;

import java.io.IOException;

/** META_FRAMEREGION: region and brush indices and the frame's height and width. */
public final class FrameRegionRecord extends EmfRecord {
	private int region;
	private int brush;
	private int height;
	private int width;

	public FrameRegionRecord() {
		super(1065);
	}

	@Override
	public void render(RenderContext context) {
		GdiObject r = context.getObject(region), b = context.getObject(brush);
		if (r instanceof OutlineTable && b != null)
			((OutlineTable) r).paint(context, b, width, height);
	}

	@Override
	public void parse(DataReader in, int wmfRecordSize) throws IOException {
		region = in.readUnsignedShort();
		brush = in.readUnsignedShort();
		// The stream stores height before width, so swapping these two reads would swap the sizes
		// passed to paint.
		height = in.readShort();
		width = in.readShort();
	}
}
