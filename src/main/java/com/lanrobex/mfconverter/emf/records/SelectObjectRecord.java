package com.lanrobex.mfconverter.emf.records;

import com.lanrobex.mfconverter.emf.EmfRecord;
import com.lanrobex.mfconverter.io.DataReader;
import com.lanrobex.mfconverter.render.RenderContext;

import java.io.IOException;

/**
 * This record specifies a graphics object in the EMF Object Table to be
 * selected into the playback device context. The object replaces the previous
 * object of the same type that was in the device context
 */
public final class SelectObjectRecord extends EmfRecord {

	/**
	 * An unsigned integer that specifies EMF Object Table index of the object
	 * to be selected into the playback device context
	 */
	private int index;

	public SelectObjectRecord() {
		super(57);
	}

	@Override
	public final void render(RenderContext targetContext) {
		// The index is resolved against the context's object table only at render time, not at
		// parse time.
		targetContext.selectObject(this.index);
	}

	@Override
	public final void parse(DataReader inputReader, int recordSize)
			throws IOException {
		// The value is unsigned in the file but stored in an int, so values with the top bit set
		// become negative.
		this.index = inputReader.readUInt32();
	}
}
