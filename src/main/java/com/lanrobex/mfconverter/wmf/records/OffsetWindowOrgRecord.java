/*
 * Reads the two offsets with readInt16 into fields. Like the viewport variant, only parse is
 * overridden, so playback does not shift the window origin.
 */
package com.lanrobex.mfconverter.wmf.records;

import com.lanrobex.mfconverter.emf.EmfRecord;
import com.lanrobex.mfconverter.io.DataReader;

import java.io.IOException;

public final class OffsetWindowOrgRecord extends EmfRecord {

	private int	x;
	private int	y;

	public OffsetWindowOrgRecord() {
		super(527);
	}

	// The y value is stored before the x value.
	@Override
	public void parse(DataReader in, int wmfRecordSize) throws IOException {
		y = in.readInt16();
		x = in.readInt16();
	}

}
