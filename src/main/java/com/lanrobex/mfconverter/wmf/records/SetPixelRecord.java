/*
 * Parses the leading data as a WmfRect into color, then reads y and x as unsigned 16-bit values;
 * nothing here draws.
 */
package com.lanrobex.mfconverter.wmf.records;

import com.lanrobex.mfconverter.emf.EmfRecord;
import com.lanrobex.mfconverter.io.DataReader;
import com.lanrobex.mfconverter.wmf.gdi.WmfRect;

import java.io.IOException;

public final class SetPixelRecord extends EmfRecord {

	private int	y;
	private int	x;
	private WmfRect	color;

	public SetPixelRecord() {
		super(1055);
	}

	@Override
	public void parse(DataReader in, int wmfRecordSize) throws IOException {
		color = new WmfRect(in);
		y = in.readUnsignedShort();
		x = in.readUnsignedShort();
	}

}
