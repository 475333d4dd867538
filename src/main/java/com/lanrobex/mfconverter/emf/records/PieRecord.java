package com.lanrobex.mfconverter.emf.records;

import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;

import com.lanrobex.mfconverter.emf.records.base.ArcRecordBase;
import com.lanrobex.mfconverter.io.DataReader;
import com.lanrobex.mfconverter.render.RenderContext;

import java.io.IOException;

/**
 * This record specifies the starting and ending angles of an arc and the
 * ellipse boundary that defines the shape of the arc
 */
public class PieRecord extends ArcRecordBase {

	public PieRecord() {
		super(47);
	}

	protected PieRecord(byte b) {
		super(2074);
	}

	/**
	 * Draws a pie
	 */
	@Override
	public final void render(RenderContext targetContext) {
		float[] angles = super.computeAngles(targetContext);

		Path path = new Path();
		// Unlike addArc, arcTo continues the current contour; on this empty path it simply begins
		// at the arc start.
		path.arcTo(bounds, angles[0], angles[1]);
		// The line to the centre and the close together add the two radial edges that turn the arc
		// into a wedge.
		path.lineTo(bounds.centerX(), bounds.centerY());
		path.close();

		// The fill runs first so the outline is drawn over the interior.
		targetContext.fillPath(path);
		targetContext.strokePath(path);
	}

	/**
	 * The format of an EMR_PIE record packet is as follows. <br/>
	 * Type, Size, Box, Start, End<br/>
	 * ...where Box represents the bounding rectangle, Start represents the
	 * starting angle and End represents the ending angle of the arc.
	 */
	@Override
	public void parse(DataReader inputReader, int recordSize) throws IOException 
	{
		//Read the rectangle in which the arc lies
		Rect r = inputReader.readRect();
		this.setArc(new RectF(r), inputReader.readPoint(), inputReader.readPoint());
	}
}
