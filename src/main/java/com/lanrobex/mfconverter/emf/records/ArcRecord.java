package com.lanrobex.mfconverter.emf.records;

import android.graphics.Path;
import android.graphics.RectF;

import com.lanrobex.mfconverter.emf.records.base.ArcRecordBase;
import com.lanrobex.mfconverter.io.DataReader;
import com.lanrobex.mfconverter.render.RenderContext;

import java.io.IOException;

/**
 * This record defines an elliptical arc. The arc curve does not include the
 * straight line segments that would close the arc curve
 */
public class ArcRecord extends ArcRecordBase {
	public ArcRecord() {
		super(45);
	}

	protected ArcRecord(byte b) {

		super(2071);
	}

	/**
	 * Record contents are:<br/>
	 * Type, Size, Box, Start, End<br/>
	 * where Box represents the bounding rectangle (which may be rotated) and
	 * Start and End are PointL Objects each of which represents a radial that
	 * defines the beginning and ending points of the arc, respectively
	 */
	@Override
	public final void render(RenderContext targetContext) {
		// computeAngles returns the start angle at [0] and the sweep at [1], which is the order
		// Path.addArc expects.
		float[] angles = super.computeAngles(targetContext);

		Path path = new Path();
		// addArc starts a new contour, so the arc is not joined to any earlier point and is not
		// closed. It is stroked only, never filled.
		path.addArc(bounds, angles[0], angles[1]);
		targetContext.strokePath(path);
	}

	@Override
	public void parse(DataReader inputReader, int recordSize)
			throws IOException {
		// Box, Start and End are read in file order. The rectangle is widened to float for Path.
		this.setArc(new RectF(inputReader.readRect()), inputReader.readPoint(), inputReader.readPoint());
	}
}
