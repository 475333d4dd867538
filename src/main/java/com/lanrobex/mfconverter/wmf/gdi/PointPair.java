package com.lanrobex.mfconverter.wmf.gdi;

import android.graphics.Region;

import com.lanrobex.mfconverter.io.DataReader;

import java.io.IOException;

/**
 * One left/right span of a scan; both values are unsigned, 0 to 65535.
 */
final class PointPair  {

	final PairSection owner;
	private int first;
	private int second;

	public PointPair(PairSection owner, DataReader reader) throws IOException {
		this.owner=owner;
		first  =        reader.readUnsignedShort();
		second=       reader.readUnsignedShort();
	}

	/** first and second are the left and right of a rectangle of the scan. */
	void addTo(Region region, int top, int bottom) {
		// UNION, so the spans of all scans add up into one region.
		region.op(first, top, second, bottom, Region.Op.UNION);
	}
}
