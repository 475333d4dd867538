package com.lanrobex.mfconverter.emf.records;

import com.lanrobex.mfconverter.emf.EmfRecord;
import com.lanrobex.mfconverter.emf.enums.MapModeEnum;
import com.lanrobex.mfconverter.io.DataReader;
import com.lanrobex.mfconverter.render.RenderContext;

import java.io.IOException;

/**
 * This record defines the mapping mode in the playback device context. The
 * mapping mode defines the unit of measure used to transform page-space units
 * into device-space units, and also defines the orientation of the device's x-
 * and y-axes
 */
public class SetMapModeRecord extends EmfRecord {
	/**
	 * An unsigned integer that specifies the current mapping mode. The mapping
	 * mode specifies how logical points are translated into device points. It
	 * will determine the current coordinate system mapping for the playback
	 * device context. MUST be one of the values from the EnumMapMode
	 * enumeration table
	 */
	protected MapModeEnum mapMode;

	public SetMapModeRecord() {
		super(17);
	}

	protected SetMapModeRecord(byte b) {
		super(259);
	}

	/**
	 * Sets the mapping mode.
	 */
	@Override
	public final void render(RenderContext targetContext) {
		// A null mapMode is passed on as is.
		targetContext.setMapMode(this.mapMode);
	}

	@Override
	public void parse(DataReader inputReader, int recordSize)
			throws IOException {
		// The raw value is converted to the enum once, at parse time.
		this.mapMode = MapModeEnum.fromValue(inputReader.readUInt32());
	}

	@Override
	public String toString() {
		// This needs parse to have run, because name() is called on mapMode, which is null until
		// then.
		return super.toString() + " mode: " + this.mapMode.name();
	}
}
