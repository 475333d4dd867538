/*
 * Finishes the FileSaveAs activity on click, setting no result and saving nothing.
 */
package com.lanrobex.office.word.dialog;

import android.view.View;

final class CancelClickListener implements View.OnClickListener {

	final FileSaveAs activity;

	CancelClickListener(FileSaveAs activity) {
		this.activity = activity;
	}

	public final void onClick(View v) {
		activity.finish();
	}
}
