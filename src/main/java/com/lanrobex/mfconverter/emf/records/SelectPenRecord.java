package com.lanrobex.mfconverter.emf.records;

import com.lanrobex.mfconverter.emf.records.base.IntRecordBase;
import com.lanrobex.mfconverter.render.RenderContext;

/**
 * This record specifies a pen or dedicated create pen command to be selected
 * into the playback device context. The pen is used for subsequent drawing
 * operations. The pen replaces the previous pen of the same type that was in
 * the device context
 */
public class SelectPenRecord extends IntRecordBase {
	public SelectPenRecord() {
		super(11);
	}

	public SelectPenRecord(byte b) {
		super(526);
	}

	@Override
	public final void render(RenderContext targetContext) {
		// The parsed value is handed to the context before applyPen, so applyPen sees the updated
		// state.
		targetContext.setViewportExt(super.value);
		targetContext.applyPen();
	}
}
