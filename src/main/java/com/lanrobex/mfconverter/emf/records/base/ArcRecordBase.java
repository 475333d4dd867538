package com.lanrobex.mfconverter.emf.records.base;

import android.graphics.Point;
import android.graphics.RectF;

import com.lanrobex.mfconverter.emf.EmfRecord;
import com.lanrobex.mfconverter.render.RenderContext;

/** An elliptical arc given by its bounding box and the start and end radials. */
public abstract class ArcRecordBase extends EmfRecord {
	protected RectF bounds;
	protected Point start;
	protected Point end;

	protected ArcRecordBase(int type) {
		super(type);
	}

	protected final void setArc(RectF box, Point start, Point end) {
		// sort() makes left <= right and top <= bottom, so width and height are never negative.
		box.sort();
		this.bounds = box;
		this.start = start;
		this.end = end;
	}

	/**
	 * Start angle and sweep in degrees for Path.addArc. The arc runs counter-clockwise from the
	 * start radial to the end radial, or clockwise after SETARCDIRECTION 2.
	 */
	protected final float[] computeAngles(RenderContext context) {
		float a0 = angle(start);
		float sweep = angle(end) - a0;
		// Clockwise sweeps end in (0, 360], the others in [-360, 0); equal radials give a full
		// turn.
		if (context.getArcDirection() == 2) {
			while (sweep <= 0) {
				sweep += 360;
			}
		} else {
			while (sweep >= 0) {
				sweep -= 360;
			}
		}
		return new float[] { a0, sweep };
	}

	/** Angle on the ellipse's parametric circle, as Path.addArc measures it. */
	private float angle(Point p) {
		// The 1e-3 floor keeps a flat box from dividing by zero.
		float rx = Math.max(bounds.width() / 2, 1e-3f);
		float ry = Math.max(bounds.height() / 2, 1e-3f);
		return (float) Math.toDegrees(Math.atan2((p.y - bounds.centerY()) / ry, (p.x - bounds.centerX()) / rx));
	}
}
