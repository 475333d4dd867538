package com.lanrobex.mfconverter.emf.records.base;

import android.graphics.Path;
import android.graphics.Region;

import com.lanrobex.mfconverter.emf.EmfRecord;
import com.lanrobex.mfconverter.render.RenderContext;

/** Records that combine a region with the clipping region (RGN_AND .. RGN_COPY). */
public abstract class RegionRecordBase extends EmfRecord {
	protected Region.Op op;
	/**
	 * Always holds the same value as op; applyRegion combines with this field.
	 */
	protected Region.Op region;

	protected RegionRecordBase(int type, Region.Op op) {
		super(type);
		this.op = op;
		this.region = op;
	}

	/**
	 * Modes 1 to 4 give intersect, union, xor and difference; any other value, copy included,
	 * replaces the clip.
	 */
	protected static Region.Op toOp(int mode) {
		switch (mode) {
		case 1: return Region.Op.INTERSECT;
		case 2: return Region.Op.UNION;
		case 3: return Region.Op.XOR;
		case 4: return Region.Op.DIFFERENCE;
		default: return Region.Op.REPLACE;
		}
	}

	protected static Region.Op toRegion(int mode) {
		return toOp(mode);
	}

	/** Combines the current path with the clip region by the record's mode; the path is used up. */
	protected final void applyRegion(RenderContext context, Region clip) {
		Path path = context.getCurrentPath();
		// Without a current path the clip stays unchanged.
		if (path == null) {
			return;
		}
		// Transforms a copy, so the current path is not changed before it is dropped.
		Path device = new Path(path);
		// The clip region is in device pixels, so the logical path goes through the canvas matrix
		// first.
		device.transform(context.getCanvas().getMatrix());
		Region r = new Region();
		// Parts of the path outside the canvas are cut off by this bounding region.
		r.setPath(device, new Region(0, 0, context.getCanvas().getWidth(), context.getCanvas().getHeight()));
		clip.op(r, region);
		context.setClipRegion(clip);
		context.setCurrentPath(null);
	}
}
