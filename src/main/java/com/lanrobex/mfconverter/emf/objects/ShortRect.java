/*
 * Reads a rectangle stored as four unsigned bytes, in the order left, top, right, bottom, so each
 * edge lies in the range 0 to 255.
 */
package com.lanrobex.mfconverter.emf.objects;

import com.lanrobex.mfconverter.io.DataReader;

import java.io.IOException;

public final class ShortRect {
	private int left;
	private int top;
	private int right;
	private int bottom;
	
	public ShortRect(DataReader reader) throws IOException {
		this.left = reader.readUnsignedByte();
		this.top = reader.readUnsignedByte();
		this.right = reader.readUnsignedByte();
		this.bottom = reader.readUnsignedByte();
	}
}
