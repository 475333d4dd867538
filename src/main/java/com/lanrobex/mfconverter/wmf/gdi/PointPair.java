package com.lanrobex.mfconverter.wmf.gdi;

import com.lanrobex.mfconverter.io.DataReader;

import java.io.IOException;

final class PointPair  {

	final PairSection owner;
	private int first;
	private int second;

	public PointPair(PairSection owner, DataReader reader) throws IOException {
		this.owner=owner;
		first  =        reader.readUnsignedShort();
		second=       reader.readUnsignedShort();
	}
}
