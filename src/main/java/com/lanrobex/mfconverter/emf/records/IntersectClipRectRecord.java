/*
 * Reads a rectangle and, when rendered, intersects the render context's clip with it. toString
 * requires parse to have run first.
 */
package com.lanrobex.mfconverter.emf.records;

import android.graphics.Rect;

import com.lanrobex.mfconverter.render.RenderContext;
import com.lanrobex.mfconverter.emf.EmfRecord;
import com.lanrobex.mfconverter.io.DataReader;

import java.io.IOException;

public class IntersectClipRectRecord extends EmfRecord {

	protected Rect bounds;

	public IntersectClipRectRecord() {
		super(30);
	}

	/**
	 * Being protected, this overload lets only subclasses pick the alternate type id; the byte
	 * value itself is ignored.
	 */
	protected IntersectClipRectRecord(byte isRecId) {
		super(1046);
	}

	@Override
	public final void render(RenderContext out) {
		out.intersectClip(bounds);
	}

	@Override
	public void parse(DataReader reader, int recordSize) throws IOException {
		bounds = reader.readRect();
	}

	@Override
	public String toString() {
		return super.toString() + " rect: " + bounds.toShortString();
	}

}
