/*
 * Holds an EMF angle-arc record: parse reads a centre point, a radius as an unsigned 32-bit value,
 * and then the start and sweep angles as floats, in that order.
 */
package com.lanrobex.mfconverter.emf.records;

import android.graphics.Point;

import com.lanrobex.mfconverter.emf.EmfRecord;
import com.lanrobex.mfconverter.io.DataReader;

import java.io.IOException;

public final class AngleArcRecord extends EmfRecord {

	private float sweepAngle;

	private float startAngle;

	private int radius;

	private Point center;

	public AngleArcRecord() {
		super(41);
	}

	@Override
	public final void parse(DataReader inputReader, int recordSize) throws IOException {
		this.center = inputReader.readPoint();
		this.radius = inputReader.readUInt32();
		this.startAngle = inputReader.readFloat();
		this.sweepAngle = inputReader.readFloat();
	}
}
