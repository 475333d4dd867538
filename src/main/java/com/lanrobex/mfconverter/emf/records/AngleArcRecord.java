package com.lanrobex.mfconverter.emf.records;

import android.graphics.Point;

import com.lanrobex.mfconverter.emf.EmfRecord;
import com.lanrobex.mfconverter.io.DataReader;

import java.io.IOException;

public final class AngleArcRecord extends EmfRecord {

	private float yScale;

	private float xScale;

	private int numerator;

	private Point origin;

	public AngleArcRecord() {
		super(41);
	}

	@Override
	public final void parse(DataReader inputReader, int recordSize) throws IOException {
		this.origin = inputReader.readPoint();
		this.numerator = inputReader.readUInt32();
		this.xScale = inputReader.readFloat();
		this.yScale = inputReader.readFloat();
	}
}
