package com.lanrobex.mfconverter.wmf.gdi;

import com.lanrobex.mfconverter.io.DataReader;

import java.io.IOException;

public final class WmfViewport {

	private int originX;
	private int originY;
	private int extentX;
	private int extentY;

	/**
	 * Four words, 8 bytes in all: origin x and y, then extent x and y.
	 */
	public WmfViewport(DataReader reader) throws IOException {
		originX = reader.readWord();
		originY = reader.readWord();
		extentX = reader.readWord();
		extentY = reader.readWord();
	}
}
