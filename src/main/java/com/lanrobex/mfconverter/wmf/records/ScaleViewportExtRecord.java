/*
 * Reads four unsigned 16-bit values in reverse order, y denominator first and x numerator last.
 * The class adds no render step, so the ratios are only stored.
 */
package com.lanrobex.mfconverter.wmf.records;

import com.lanrobex.mfconverter.emf.EmfRecord;
import com.lanrobex.mfconverter.io.DataReader;

import java.io.IOException;

public final class ScaleViewportExtRecord extends EmfRecord {

	private int	xDenom;
	private int	xNum;
	private int	yDenom;
	private int	yNum;

	public ScaleViewportExtRecord() {
		super(1042);
	}

	@Override
	public void parse(DataReader in, int wmfRecordSize) throws IOException {
		yDenom = in.readUnsignedShort();
		yNum = in.readUnsignedShort();
		xDenom = in.readUnsignedShort();
		xNum = in.readUnsignedShort();
	}

}
