/*
 * Fills the inherited bounds field from the WMF layout and leaves rendering to the EMF
 * IntersectClipRectRecord. The fourth value, left, is read inline inside the Rect constructor.
 */
package com.lanrobex.mfconverter.wmf.records;

import android.graphics.Rect;

import com.lanrobex.mfconverter.io.DataReader;

import java.io.IOException;

/** META_INTERSECTCLIPRECT: bottom, right, top, left. */
public final class IntersectClipRectRecord extends com.lanrobex.mfconverter.emf.records.IntersectClipRectRecord {
	public IntersectClipRectRecord() {
		super((byte) 0);
	}

	@Override
	public void parse(DataReader in, int wmfRecordSize) throws IOException {
		int bottom = in.readShort();
		int right = in.readShort();
		int top = in.readShort();
		bounds = new Rect(in.readShort(), top, right, bottom);
	}
}
