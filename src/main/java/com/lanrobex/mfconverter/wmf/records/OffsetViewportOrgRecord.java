/*
 * Reads two signed 16-bit offsets, y before x, into fields. The class adds no render step, so
 * playback leaves the viewport origin untouched.
 */
package com.lanrobex.mfconverter.wmf.records;

import com.lanrobex.mfconverter.emf.EmfRecord;
import com.lanrobex.mfconverter.io.DataReader;

import java.io.IOException;

/** META_OFFSETVIEWPORTORG: a WMF is drawn through its window, so the viewport is only read. */
public final class OffsetViewportOrgRecord extends EmfRecord {
	private int x;
	private int y;

	public OffsetViewportOrgRecord() {
		super(529);
	}

	@Override
	public void parse(DataReader in, int wmfRecordSize) throws IOException {
		y = in.readShort();
		x = in.readShort();
	}
}
