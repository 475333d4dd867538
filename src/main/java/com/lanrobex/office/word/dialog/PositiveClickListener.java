/*
 * Handles a positive click by calling the stored listener with -1, BUTTON_POSITIVE, and then
 * onPositiveClick; ButtonDialog attaches it only when that listener is non-null.
 */
package com.lanrobex.office.word.dialog;

import android.view.View;

final class PositiveClickListener implements View.OnClickListener {
	final ButtonDialog dialog;

	PositiveClickListener(ButtonDialog dialog) {
		this.dialog = dialog;
	}

	public final void onClick(View v) {
		((ButtonDialog) dialog).positiveListener.onClick(dialog, -1);
		dialog.onPositiveClick();
	}
}
