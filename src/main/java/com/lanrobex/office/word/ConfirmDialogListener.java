/*
 * Handles both buttons of the replace-confirmation dialog, running a two-step replace driven by
 * editor.matchQuantityRes.
 */
package com.lanrobex.office.word;

import android.content.DialogInterface;
import android.widget.Toast;

import junit.framework.Assert;

final class ConfirmDialogListener implements DialogInterface.OnClickListener {
	final WordEditor editor;

	ConfirmDialogListener(final WordEditor editor) {
		super();
		this.editor = editor;
	}

	@Override
	public final void onClick(final DialogInterface dialog, final int which) {
		switch (which) {
		case DialogInterface.BUTTON_POSITIVE:

			// First positive click: the state moves to thirdId and replaceAll's count is stored
			// and added to matchIndex. The dialog is then shown again by posting
			// ShowDialogRunnable to the word view's queue.
			if (this.editor.matchQuantityRes == EditorResourceIds.firstId) {
				this.editor.matchQuantityRes = EditorResourceIds.thirdId;
				this.editor.matchCount = this.editor.getWordView().viewImpl.replaceAll(this.editor.searchText,
						this.editor.searchQuery, this.editor.searchStart);
				this.editor.matchIndex += this.editor.matchCount;
				this.editor.getWordView().post(new ShowDialogRunnable(this));
			} else if (this.editor.matchQuantityRes == EditorResourceIds.thirdId) {
				// Second positive click: the remaining replacements are added and the replace
				// ends. The toast passes matchIndex both as the plural count and as the format
				// argument.
				this.editor.matchIndex += this.editor.getWordView().viewImpl.replaceRemaining(this.editor.searchText,
						this.editor.searchQuery, this.editor.searchStart);
				WordEditor.finishReplace(this.editor);
				WordEditor.dismissReplaceDialog(this.editor);
				final String message = this.editor.getResources().getQuantityString(EditorResourceIds.secondId,
						this.editor.matchIndex, this.editor.matchIndex);
				Toast.makeText(this.editor, message, Toast.LENGTH_LONG).show();
			} else {
				// Assert.fail throws, so any other state, or any button other than positive or
				// negative, stops with an error.
				Assert.fail();
			}
			break;

		default:
			Assert.fail();
			break;
		case DialogInterface.BUTTON_NEGATIVE:
			WordEditor.finishReplace(this.editor);
			WordEditor.dismissReplaceDialog(this.editor);
			break;
		}
	}
}
