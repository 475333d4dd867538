/*
 * Reads an XForm matrix and a mode. On playback it edits a copy of the current world transform by
 * that mode and writes the result back; an unknown mode leaves the transform untouched.
 */
package com.lanrobex.mfconverter.emf.records;

import android.graphics.Matrix;

import com.lanrobex.mfconverter.emf.EmfRecord;
import com.lanrobex.mfconverter.io.DataReader;
import com.lanrobex.mfconverter.render.RenderContext;

import java.io.IOException;

/** EMR_MODIFYWORLDTRANSFORM: combines an XForm with the world transform. */
public final class ModifyWorldTransformRecord extends EmfRecord {
	private Matrix matrix;
	private int mode;

	public ModifyWorldTransformRecord() {
		super(36);
	}

	@Override
	public final void render(RenderContext out) {
		// This is a copy, so the edits below take effect only through setTransform.
		Matrix world = out.getTransform();
		switch (mode) {
		case 1: // MWT_IDENTITY
			world.reset();
			break;
		case 2: // MWT_LEFTMULTIPLY: the XForm applies first
			world.preConcat(matrix);
			break;
		case 3: // MWT_RIGHTMULTIPLY
			// The current world transform runs first, then the XForm.
			world.postConcat(matrix);
			break;
		case 4: // MWT_SET
			world.set(matrix);
			break;
		default:
			// Returning here skips setTransform, so the state is not marked dirty.
			return;
		}
		out.setTransform(world);
	}

	@Override
	public final void parse(DataReader reader, int recordSize) throws IOException {
		matrix = reader.readMatrix();
		mode = reader.readUInt32();
	}
}
