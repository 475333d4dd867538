/*
 * Sets the viewport origin. The point is read with readPoint(false), and setViewportOrigin copies
 * it into the state and marks the mapping for rebuild, so the new origin takes effect from the
 * next draw.
 */
package com.lanrobex.mfconverter.emf.records;

import android.graphics.Point;

import com.lanrobex.mfconverter.emf.EmfRecord;
import com.lanrobex.mfconverter.io.DataReader;
import com.lanrobex.mfconverter.render.RenderContext;

import java.io.IOException;

/**
 * This record defines xCoord, which specifies the viewport horizontal origin,
 * and yCoord, which specifies the viewport vertical origin. Both coordinates
 * are specified in device units
 */
public class SetViewportOrgRecord extends EmfRecord {

	/**
	 * A PointL object that specifies the viewport origin
	 */
	protected Point origin;

	public SetViewportOrgRecord() {
		super(12);
	}

	/**
	 * The byte argument only selects this constructor and the type code it passes.
	 */
	public SetViewportOrgRecord(byte b) {
		super(525);
	}

	@Override
	public final void render(RenderContext targetContext) {
		targetContext.setViewportOrigin(this.origin);
	}

	@Override
	public void parse(DataReader inputReader, int recordSize)
			throws IOException {
		this.origin = inputReader.readPoint(false);
	}

	@Override
	public String toString() {
		// Call only after parse; origin is null before it.
		return super.toString() + " x: " + this.origin.x + " y: " + this.origin.y;
	}
}
