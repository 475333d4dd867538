package com.lanrobex.mfconverter.emf.records;

import android.graphics.Path;

import com.lanrobex.mfconverter.emf.EmfRecord;
import com.lanrobex.mfconverter.io.DataReader;
import com.lanrobex.mfconverter.render.RenderContext;

import java.io.IOException;

/**
 * This record defines the polygon-filling mode for GDI drawing functions.
 */
public class SetPolyFillModeRecord extends EmfRecord {
	/**
	 * An unsigned integer that specifies the polygon filling mode
	 */
	protected int fillMode;

	public SetPolyFillModeRecord() {
		super(19);
	}

	public SetPolyFillModeRecord(byte b) {
		super(262);
	}

	/**
	 * Sets the fill type of the current context.
	 */
	@Override
	public final void render(RenderContext targetContext) {
		targetContext.setFillType(toFillType(this.fillMode));
	}

	/**
	 * A value of 1 maps to EVEN_ODD and 2 to WINDING. Any other value falls back to EVEN_ODD
	 * rather than failing.
	 */
	private static Path.FillType toFillType(int fillType) {
		switch (fillType) {
		case 0x00000001:
			return Path.FillType.EVEN_ODD;

		case 0x00000002:
			return Path.FillType.WINDING;

		default:
			return Path.FillType.EVEN_ODD;
		}
	}

	@Override
	public void parse(DataReader inputReader, int recordSize)
			throws IOException {
		this.fillMode = inputReader.readUInt32();
	}

	@Override
	public String toString() {
		// This prints the mapped fill type, not the raw value, so an unknown mode shows as
		// EVEN_ODD.
		return super.toString() + " mode: " + toFillType(this.fillMode);
	}
}
