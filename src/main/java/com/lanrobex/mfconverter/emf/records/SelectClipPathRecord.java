/*
 * Parse turns the mode number into a Region.Op through toRegion, with UNION given to the base
 * class as its default. On playback it hands applyRegion the current clip region, which
 * MetafileDocument returns as a copy in bitmap pixels.
 */
package com.lanrobex.mfconverter.emf.records;

import android.graphics.Region;

import com.lanrobex.mfconverter.emf.records.base.RegionRecordBase;
import com.lanrobex.mfconverter.io.DataReader;
import com.lanrobex.mfconverter.render.RenderContext;

import java.io.IOException;

/**
 * This record combines the current path with the current clipping region
 * using the specified mode
 */
public final class SelectClipPathRecord extends RegionRecordBase {
	public SelectClipPathRecord() {
		super(67, Region.Op.UNION);
	}

	@Override
	public final void render(RenderContext targetContext) {
		applyRegion(targetContext, targetContext.getClipRegion());
	}

	@Override
	public final void parse(DataReader inputReader, int recordSize) throws IOException {
		this.region = toRegion(inputReader.readUInt32());
	}
}
