/*
 * Shared parse for extent records: readSizeRect fills value, which subclasses such as
 * SetViewportExtRecord pass to the context.
 */
package com.lanrobex.mfconverter.emf.records.base;

import android.graphics.Rect;

import com.lanrobex.mfconverter.emf.EmfRecord;
import com.lanrobex.mfconverter.io.DataReader;

import java.io.IOException;

/** Records that carry one extent (a SizeL), kept as a rectangle at 0,0. */
public abstract class ExtentRecordBase extends EmfRecord {
	protected Rect value;

	protected ExtentRecordBase(int type) {
		super(type);
	}

	@Override
	public void parse(DataReader reader, int recordSize) throws IOException {
		value = reader.readSizeRect();
	}
}
