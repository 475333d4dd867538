/*
 * At render, both parsed indices are looked up with getObject. Painting happens only when the
 * region slot holds an OutlineTable and the brush slot is non-null; otherwise the call returns
 * silently.
 */
package com.lanrobex.mfconverter.wmf.records;

import com.lanrobex.mfconverter.emf.EmfRecord;
import com.lanrobex.mfconverter.io.DataReader;
import com.lanrobex.mfconverter.render.GdiObject;
import com.lanrobex.mfconverter.render.RenderContext;
import com.lanrobex.mfconverter.wmf.gdi.OutlineTable;

import java.io.IOException;

/** META_FILLREGION: region and brush indices. */
public final class FillRegionRecord extends EmfRecord {
	private int region;
	private int brush;

	public FillRegionRecord() {
		super(552);
	}

	@Override
	public void render(RenderContext context) {
		GdiObject r = context.getObject(region), b = context.getObject(brush);
		// Passing 0 for both sizes makes this a plain fill; FrameRegionRecord calls the same paint
		// method with its parsed frame sizes instead.
		if (r instanceof OutlineTable && b != null)
			((OutlineTable) r).paint(context, b, 0, 0);
	}

	@Override
	public void parse(DataReader in, int wmfRecordSize) throws IOException {
		region = in.readUnsignedShort();
		brush = in.readUnsignedShort();
	}
}
