package com.lanrobex.mfconverter.wmf.records;

import com.lanrobex.mfconverter.emf.EmfRecord;
import com.lanrobex.mfconverter.io.DataReader;

import java.io.IOException;

/**
 * Only stores the two words; render is not overridden in this class.
 */
public final class ScaleWindowExtRecord extends EmfRecord {

	private int	x;
	private int	y;

	public ScaleWindowExtRecord() {
		super(527);
	}

	// The y value is stored before the x value.
	@Override
	public void parse(DataReader in, int wmfRecordSize) throws IOException {
		y = in.readWord();
		x = in.readWord();
	}

}
