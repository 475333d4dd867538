package com.lanrobex.mfconverter.emf;

import android.graphics.Rect;

import com.lanrobex.mfconverter.core.MetafileHeader;

import java.io.IOException;

public final class EmfHeader implements MetafileHeader {
	private Rect bounds;

	public EmfHeader(EmfReader reader) throws IOException {
		int size = reader.readUInt32();
		bounds = reader.readRect();
		
		// Size plus bounds take 4 + 16 = 24 bytes. Only a declared size above 24 is skipped past.
		final int FIXED = 24;
		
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
	public int getVersion() {
		return 0;
	}
}
