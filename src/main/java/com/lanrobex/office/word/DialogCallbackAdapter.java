/*
 * Adapts an input dialog for adding a range. Submit inserts a new range through
 * viewImpl.insertRange; cancel must never reach this adapter.
 */
package com.lanrobex.office.word;

import com.lanrobex.office.word.dialog.InputCallback;

final class DialogCallbackAdapter implements InputCallback {
	final WordEditorView view;

	DialogCallbackAdapter(final WordEditorView view) {
		this.view = view;
	}

	@Override
	public final void onSubmit(final CharSequence label, final String value) {
		this.view.viewImpl.insertRange(label, value);
	}

	@Override
	public final void onCancel() {
		// A cancel call fails at once with AssertionError.
		throw new AssertionError();
	}
}
