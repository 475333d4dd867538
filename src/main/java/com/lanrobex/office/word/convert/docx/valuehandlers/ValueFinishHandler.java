/*
 * Handles a value element whose value is ignored; each occurrence only notifies the
 * FinishListener.
 */
package com.lanrobex.office.word.convert.docx.valuehandlers;

public final class ValueFinishHandler extends ValueElementHandler {
	
	public FinishListener callback;

	@Override
	protected final void onValue(final String s) {
		// Nothing happens when no callback was given.
		if (this.callback != null) {
			this.callback.onFinish();
		}
	}

	public ValueFinishHandler(final String s, final FinishListener callback) {
		super(s);
		this.callback = callback;
	}
}
