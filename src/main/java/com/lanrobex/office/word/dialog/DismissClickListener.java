/*
 * Dismisses the ButtonDialog on click; ButtonDialog attaches it to its negative button, which
 * therefore does not call the listener it stored.
 */
package com.lanrobex.office.word.dialog;

import android.view.View;

final class DismissClickListener implements View.OnClickListener {
	final ButtonDialog dialog;

	DismissClickListener(ButtonDialog buttonDialog) {
		this.dialog = buttonDialog;
	}

	public final void onClick(View v) {
		dialog.dismiss();
	}
}
