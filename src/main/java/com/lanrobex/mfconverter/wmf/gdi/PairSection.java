/*
 * Reads one scan of a region: a count, two bounds, the left/right pairs, and a closing 16-bit
 * value. addTo merges each pair's rectangle into the given Region.
 */
package com.lanrobex.mfconverter.wmf.gdi;

import android.graphics.Region;

import com.lanrobex.mfconverter.io.DataReader;

import java.io.IOException;

public final class PairSection {
	private int size;
	private int kind;
	private int offset;
	private PointPair[] pairs;
	private int checksum;

	public PairSection(DataReader reader) throws IOException {
		size     =              reader.readUnsignedShort();
		kind     =              reader.readUnsignedShort();
		offset   =               reader.readUnsignedShort();
		// size counts 16-bit values and each pair holds two of them, so a size of 4 gives 2 pairs;
		// an odd size drops the leftover value.
		pairs = new PointPair[size/2];

		for (int i = 0; i < size / 2; ++i)
			pairs[i] = new PointPair(this, reader);
		// Reading the closing value moves the reader past the end of the section.
		checksum = reader.readUnsignedShort();
	}

	/** Adds the scan's rectangles; kind and offset are its top and bottom. */
	void addTo(Region region) {
		for (PointPair p : pairs)
			p.addTo(region, kind, offset);
	}
}
