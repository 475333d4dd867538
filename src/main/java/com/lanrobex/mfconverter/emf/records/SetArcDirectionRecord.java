/*
 * Sets the arc direction in the device-context state; getArcDirection returns it to the records
 * that build arcs, and SAVEDC keeps it with the rest of the state.
 */
package com.lanrobex.mfconverter.emf.records;

import com.lanrobex.mfconverter.emf.EmfRecord;
import com.lanrobex.mfconverter.io.DataReader;
import com.lanrobex.mfconverter.render.RenderContext;

import java.io.IOException;

/**
 * This record specifies the drawing direction to be used for arc and
 * rectangle operations
 */
public final class SetArcDirectionRecord extends EmfRecord {

	/**
	 * An unsigned integer that specifies the arc direction: 1 counter-clockwise,
	 * 2 clockwise
	 */
	private int arcDirection;

	public SetArcDirectionRecord() {
		super(57);
	}

	@Override
	public final void render(RenderContext targetContext) {
		targetContext.setArcDirection(this.arcDirection);
	}

	@Override
	public final void parse(DataReader inputReader, int recordSize)
			throws IOException {
		// Stored unchecked, so a value other than 1 or 2 is kept as it is.
		this.arcDirection = inputReader.readUInt32();
	}
}
