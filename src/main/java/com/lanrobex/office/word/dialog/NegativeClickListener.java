/*
 * Forwards a click to the dialog's onPositiveClick hook; ButtonDialog attaches it to the neutral
 * button only when that button's listener field is set.
 */
package com.lanrobex.office.word.dialog;

import android.view.View;

final class NegativeClickListener implements View.OnClickListener {
	final ButtonDialog dialog;

	NegativeClickListener(ButtonDialog buttonDialog) {
		this.dialog = buttonDialog;
	}

	public final void onClick(View view) {
		dialog.onPositiveClick();
	}
}
