/*
 * Stores the viewport extent read by the base class, then calls applyPen, which in
 * MetafileDocument rebuilds the mapping at once.
 */
package com.lanrobex.mfconverter.emf.records;

import com.lanrobex.mfconverter.emf.records.base.ExtentRecordBase;
import com.lanrobex.mfconverter.render.RenderContext;

/**
 * This record defines the horizontal and vertical extents of the viewport in
 * device units
 */
public class SetViewportExtRecord extends ExtentRecordBase {
	public SetViewportExtRecord() {
		super(11);
	}

	/**
	 * The byte argument only selects this constructor and the type code it passes.
	 */
	public SetViewportExtRecord(byte b) {
		super(526);
	}

	@Override
	public final void render(RenderContext targetContext) {
		targetContext.setViewportExt(super.value);
		targetContext.applyPen();
	}
}
