package com.lanrobex.mfconverter.emf;

import android.graphics.Rect;

import com.lanrobex.mfconverter.core.MetafileHeader;

import java.io.IOException;

public final class EmfHeader implements MetafileHeader {
	private Rect bounds;
	/** rclFrame (0.01 mm) in pixels of the reference device. */
	private Rect frame;

	public EmfHeader(EmfReader reader) throws IOException {
		int size = reader.readUInt32();
		bounds = reader.readRect();
		Rect mm100 = reader.readRect();
		// signature, version, bytes, records, handles, reserved, description, palette entries
		reader.skip(32);
		Rect device = reader.readSizeRect();
		Rect millimeters = reader.readSizeRect();
		if (millimeters.width() > 0 && millimeters.height() > 0) {
			float sx = device.width() / (millimeters.width() * 100f);
			float sy = device.height() / (millimeters.height() * 100f);
			frame = new Rect(Math.round(mm100.left * sx), Math.round(mm100.top * sy),
					Math.round(mm100.right * sx), Math.round(mm100.bottom * sy));
		}
		
		// The fields up to szlMillimeters take 88 bytes from the record start. Only a declared
		// size above 88 is skipped past.
		final int FIXED = 88;
		
		// skip the rest of the header
		if (FIXED < size) {
			reader.skip(size - FIXED);
		}
		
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
		return 0;
	}
}
