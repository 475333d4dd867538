/*
 * Reads an XForm through the base class and gives the matrix to the reader during parsing; on
 * playback applyTransform applies it to the context.
 */
package com.lanrobex.mfconverter.emf.records;

import com.lanrobex.mfconverter.render.RenderContext;
import com.lanrobex.mfconverter.emf.records.base.TransformRecordBase;
import com.lanrobex.mfconverter.io.DataReader;

import java.io.IOException;

public final class SetWorldTransformRecord extends TransformRecordBase {


	public SetWorldTransformRecord() {
		super(35);
	}

	@Override
	public final void render(RenderContext out) {
		applyTransform(out);
	}

	@Override
	public final void parse(DataReader reader, int recordSize) throws IOException {
		super.parse(reader, recordSize);
		// This runs during parsing, before any record is rendered.
		reader.setTransform(matrix);
	}

	@Override
	public final String toString() {
	 return super.toString()+"|"+bounds.toShortString();	
	}


}
