/*
 * Parses a region, given as a list of rectangles plus a combine mode, and merges it into the clip
 * region when rendered. Rendering turns the rectangles into a winding-fill path and installs it
 * for a moment as the context's current path. The inherited applyRegion then combines that path
 * with the clip region using op, and the caller's figure is put back afterwards.
 */
package com.lanrobex.mfconverter.emf.records;

import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.Region;

import com.lanrobex.mfconverter.render.RenderContext;
import com.lanrobex.mfconverter.emf.objects.RegionData;
import com.lanrobex.mfconverter.emf.records.base.RegionRecordBase;
import com.lanrobex.mfconverter.io.DataReader;

import java.io.IOException;

public final class ExtSelectClipRgnRecord extends RegionRecordBase {

	private RegionData clipData;

	public ExtSelectClipRgnRecord() {
		super(75, Region.Op.UNION);
	}

	@Override
	public final void render(RenderContext out) {
		// With no region data, only REPLACE resets the clip; any other mode leaves the clip
		// unchanged.
		if (clipData == null && op == Region.Op.REPLACE) {
			out.setClipPath(null);
		}

		if (clipData != null && clipData.getBounds() != null) {
		Path clip = new Path();
		clip.setFillType(Path.FillType.WINDING);
		for (Rect rect : clipData.getRects()) {
			if (rect != null)
				clip.addRect(rect.left, rect.top, rect.right, rect.bottom, Path.Direction.CW);
		}
		out.applyPendingState();
		Path figure = out.getCurrentPath();
		out.setCurrentPath(clip);
		region = op;
		applyRegion(out, out.getClipRegion());
		out.setCurrentPath(figure);}
	}

	@Override
	public final void parse(DataReader reader, int recordSize) throws IOException {
		int rgnDataSize = reader.readUInt32();
		op = toOp(reader.readUInt32());
		// A declared size of 8 bytes or less is treated as carrying no region, so nothing more is
		// read.
		clipData = rgnDataSize <= 8 ? null : new RegionData(reader);

	}

	@Override
	public final String toString() {
		if (clipData == null)
			return super.toString();
		StringBuilder builder = new StringBuilder(super.toString());
		if (clipData != null && clipData.getBounds() != null)
			builder.append(" bounds: ").append(clipData.getBounds().toShortString()).append(" rects: ");
		if (clipData.getRects() != null)
			for (Rect rect : clipData.getRects())
				builder.append(" r: ").append(rect.toShortString()).append(";");

		return super.toString() + builder.toString();
	}

}
