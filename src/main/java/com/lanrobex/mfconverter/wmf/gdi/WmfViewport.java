/*
 * Reads four signed 16-bit values, an origin x and y followed by an extent x and y, and keeps them
 * in that order.
 */
package com.lanrobex.mfconverter.wmf.gdi;

import com.lanrobex.mfconverter.io.DataReader;

import java.io.IOException;

public final class WmfViewport {

	private int originX;
	private int originY;
	private int extentX;
	private int extentY;

	public WmfViewport(DataReader reader) throws IOException {
		originX = reader.readInt16();
		originY = reader.readInt16();
		extentX = reader.readInt16();
		extentY = reader.readInt16();
	}
}
