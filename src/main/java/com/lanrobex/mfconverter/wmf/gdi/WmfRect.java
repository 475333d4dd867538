/*
 * Reads four unsigned bytes as left, top, right and bottom, in that order; nothing outside the
 * object can read them.
 */
package com.lanrobex.mfconverter.wmf.gdi;

import com.lanrobex.mfconverter.io.DataReader;

import java.io.IOException;

public final class WmfRect {

	private int left;
	private int top;
	private int right;
	private int bottom;

	public WmfRect(DataReader reader) throws IOException {
		left = reader.readUnsignedByte();
		top = reader.readUnsignedByte();
		right = reader.readUnsignedByte();
		bottom = reader.readUnsignedByte();

	}
}
