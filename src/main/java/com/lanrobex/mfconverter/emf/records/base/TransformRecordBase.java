/*
 * Reads a world-transform matrix from the record body during parse and keeps it in matrix, which
 * stays null until parse runs; applyTransform later passes that same matrix to the context's
 * setTransform. The recordSize argument is not consulted.
 */
package com.lanrobex.mfconverter.emf.records.base;

import android.graphics.Matrix;
import android.graphics.Rect;

import com.lanrobex.mfconverter.emf.EmfRecord;
import com.lanrobex.mfconverter.io.DataReader;
import com.lanrobex.mfconverter.render.RenderContext;

import java.io.IOException;

/** SETWORLDTRANSFORM: an XForm that becomes the world transform. */
public abstract class TransformRecordBase extends EmfRecord {
	protected Rect bounds = new Rect();
	protected Matrix matrix;

	protected TransformRecordBase(int type) {
		super(type);
	}

	@Override
	public void parse(DataReader reader, int recordSize) throws IOException {
		matrix = reader.readMatrix();
	}

	protected final void applyTransform(RenderContext context) {
		context.setTransform(matrix);
	}
}
