/*
 * When a continuationSeparator element finishes and the owning run has no deferred property
 * pending, emits its private-use symbol as a separate flagged span through RunHandler.emitSymbol.
 */
package com.lanrobex.office.word.convert.docx.elements;

import com.lanrobex.office.word.convert.docx.valuehandlers.FinishListener;
import com.lanrobex.office.word.convert.docx.valuehandlers.WeakHolder;

final class ContinuationSeparatorAction extends WeakHolder implements FinishListener {

	public ContinuationSeparatorAction(RunHandler run) {
		super(run);
	}

	@Override
	public final void onFinish() {
		if (!((RunHandler) (this.targetRef.get())).pending) {
			((RunHandler) (this.targetRef.get())).emitSymbol("\ue009");
		}
	}
}
