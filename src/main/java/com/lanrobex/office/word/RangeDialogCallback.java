/*
 * Edits or deletes one range depending on how the dialog ends.
 */
package com.lanrobex.office.word;

import com.lanrobex.office.word.dialog.InputCallback;
import com.lanrobex.office.word.docmodel.impl.RangesTree;

/**
 * Forwards the dialog's submit and cancel calls for an existing range on to the
 * view implementation.
 */
final class RangeDialogCallback implements InputCallback {
	final WordEditorView view;
	private final String originalText;
	private final RangesTree.Range range;

	RangeDialogCallback(final WordEditorView view, final String originalText, final RangesTree.Range editedRange) {
		this.view = view;
		this.originalText = originalText;
		this.range = editedRange;
	}

	@Override
	public final void onSubmit(final CharSequence label, final String value) {
		// The update is skipped only when label is null and value equals the original text. For
		// that reason originalText must not be null.
		if (label != null || !this.originalText.equals(value)) {
			this.view.viewImpl.updateRange(this.range, label, value);
		}
	}

	@Override
	public final void onCancel() {
		this.view.viewImpl.removeRange(this.range);
	}
}
