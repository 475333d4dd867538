package com.lanrobex.mfconverter.wmf;

import android.graphics.Rect;

import com.lanrobex.mfconverter.core.MetafileHeader;

import java.io.IOException;

/**
 * The WMF header, read after the 4 bytes that MetafileConverter has sniffed. strictMode true
 * means the file starts with the standard META_HEADER; false means a placeable header comes first.
 */
public final class WmfRecordStream implements MetafileHeader {
	/** The placeable header's box in logical units; empty without one. */
	private final Rect frame = new Rect();
	/** The box in pixels at 96 dpi. */
	private final Rect bounds = new Rect();
	private final int version;

	public WmfRecordStream(WmfParser in, boolean strictMode) throws IOException {
		if (!strictMode) {
			in.readUInt16(); // HWmf
			frame.set(in.readShort(), in.readShort(), in.readShort(), in.readShort());
			// After sort, left <= right and top <= bottom whatever corner order the file gives.
			frame.sort();
			int inch = in.readUInt16();
			in.readUInt32(); // Reserved
			in.readUInt16(); // Checksum
			if (inch > 0) {
				// Scales logical units to 96 dpi: at 1440 units per inch a right of 2880 gives
				// 192. With inch 0 bounds stays empty.
				bounds.set(frame.left * 96 / inch, frame.top * 96 / inch, frame.right * 96 / inch,
						frame.bottom * 96 / inch);
			}
			in.readUInt16(); // Type
			in.readUInt16(); // HeaderSize
		}
		// The fields after Version are read only to advance the stream.
		version = in.readUInt16();
		in.readUInt32(); // Size
		in.readUInt16(); // NumberOfObjects
		in.readUInt32(); // MaxRecord
		in.readUInt16(); // NumberOfMembers
	}

	@Override
	public Rect getBounds() {
		return bounds;
	}

	@Override
	public Rect getFrame() {
		return frame;
	}

	@Override
	public int getVersion() {
		return version;
	}
}
