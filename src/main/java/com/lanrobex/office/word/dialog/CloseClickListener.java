/*
 * Dismisses the given FontFormatDialog on click, without the applyChanges call that
 * SaveDismissListener makes first.
 */
package com.lanrobex.office.word.dialog;

import android.view.View;

final class CloseClickListener implements View.OnClickListener {

	final FontFormatDialog dialog;

	CloseClickListener(FontFormatDialog fontFormatDialog) {
		dialog = fontFormatDialog;
	}

	public final void onClick(View view) {
		dialog.dismiss();
	}
}
