/*
 * Sets the render context's window extent from the inherited parsed value and applies it at once;
 * the byte constructor only passes a different superclass value.
 */
package com.lanrobex.mfconverter.emf.records;

import com.lanrobex.mfconverter.render.RenderContext;
import com.lanrobex.mfconverter.emf.records.base.ExtentRecordBase;

public class SetWindowExtRecord extends ExtentRecordBase {

	public SetWindowExtRecord() {
		super(9);
	}

	public SetWindowExtRecord(byte dummy) {
		super(524);
	}

	@Override
	public final void render(RenderContext out) {
		out.setWindowExt(value);
		out.applyWindowExt();
	}

}
