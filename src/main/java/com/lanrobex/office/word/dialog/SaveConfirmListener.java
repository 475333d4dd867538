/*
 * Stores the folder label text followed directly by the file name in FileSaveAs.folderPath, then
 * finishes the activity with result code 1. No separator is added between the two strings.
 */
package com.lanrobex.office.word.dialog;

import android.view.View;

final class SaveConfirmListener implements View.OnClickListener {

	final FileSaveAs activity;

	SaveConfirmListener(FileSaveAs activity) {
		this.activity = activity;
	}

	public final void onClick(View v) {
		FileSaveAs.folderPath = (new StringBuilder(String.valueOf(activity.folderLabel.getText().toString())))
				.append(activity.fileNameInput.getText().toString())
				.toString();

		activity.setResult(1);
		activity.finish();
	}
}
