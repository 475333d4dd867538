/*
 * When a noBreakHyphen element finishes, types U+2011 into the run's sink unless a deferred
 * property is pending. It counts one character in either case, so the run's next flush still sees
 * charCount above zero.
 */
package com.lanrobex.office.word.convert.docx.elements;

import com.lanrobex.office.word.convert.docx.valuehandlers.FinishListener;
import com.lanrobex.office.word.convert.docx.valuehandlers.WeakHolder;

final class NoBreakHyphenAction extends WeakHolder implements FinishListener {

	public NoBreakHyphenAction(RunHandler run) {
		super(run);
	}

	@Override
	public final void onFinish() {
		if (!((RunHandler) (this.targetRef.get())).pending) {
			((RunHandler) (this.targetRef.get())).sink.typeText("\u2011");
		}
		((RunHandler) (this.targetRef.get())).charCount++;
	}

}
