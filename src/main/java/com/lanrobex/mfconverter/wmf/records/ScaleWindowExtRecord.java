/*
 * Reads the four factors of a window-extent scaling record into private fields, and nothing here
 * renders them. The y pair is stored before the x pair, each denominator before its numerator.
 */
package com.lanrobex.mfconverter.wmf.records;

import com.lanrobex.mfconverter.emf.EmfRecord;
import com.lanrobex.mfconverter.io.DataReader;

import java.io.IOException;

public final class ScaleWindowExtRecord extends EmfRecord {

	private int	xDenom;
	private int	xNum;
	private int	yDenom;
	private int	yNum;

	public ScaleWindowExtRecord() {
		super(1040);
	}

	@Override
	public void parse(DataReader in, int wmfRecordSize) throws IOException {
		yDenom = in.readUnsignedShort();
		yNum = in.readUnsignedShort();
		xDenom = in.readUnsignedShort();
		xNum = in.readUnsignedShort();
	}
}
