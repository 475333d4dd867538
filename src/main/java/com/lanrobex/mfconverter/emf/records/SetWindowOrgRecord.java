/*
 * Sets the window origin. Parse reads a point with readPoint(false), and render passes that same
 * Point instance to setWindowOrigin without copying it here.
 */
package com.lanrobex.mfconverter.emf.records;

import android.graphics.Point;

import com.lanrobex.mfconverter.render.RenderContext;
import com.lanrobex.mfconverter.emf.EmfRecord;
import com.lanrobex.mfconverter.io.DataReader;

import java.io.IOException;

/**
 * This record defines xCoord, which specifies the window horizontal origin, and
 * yCoord, which specifies the window vertical origin. Both coordinates are
 * specified in logical units
 */
public class SetWindowOrgRecord extends EmfRecord {

	/**
	 * A PointL object that specifies the window origin
	 */
	protected Point origin;
	
	public SetWindowOrgRecord() {
		super(10);
	}
	
	/**
	 * The dummy value is ignored; it only selects the alternative record type 523.
	 */
	public SetWindowOrgRecord(byte dummy) {
		super(523);
	}

	@Override
	public void render(RenderContext out) {
		out.setWindowOrigin(origin);
	}
	
	@Override
	public void parse(DataReader reader, int recordSize) throws IOException {
		origin = reader.readPoint(false);
	}

	@Override
	public String toString() {
		// Dereferences origin, so parse must have run first; before that the field is null.
		return super.toString() + String.format(" x: %1$d y: %2$d", origin.x, origin.y);
	}
}
