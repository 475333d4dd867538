package com.lanrobex.handwriting.explorer.panel;

import android.view.View;

/**
 * The select button: shows or hides the check boxes of the list.
 */
final class SelectionModeClickListener implements View.OnClickListener {
	final BaseActivity activity;

	SelectionModeClickListener(BaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.selectionMode = !activity.selectionMode;
		// The list is rebuilt so that the new adapter takes the new mode.
		activity.refreshFileList();
	}
}
