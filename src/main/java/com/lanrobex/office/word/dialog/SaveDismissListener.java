/*
 * Applies the FontFormatDialog's changes and then dismisses it, so the changes are in place before
 * the dialog closes.
 */
package com.lanrobex.office.word.dialog;

import android.view.View;

final class SaveDismissListener implements View.OnClickListener {

	final FontFormatDialog dialog;

	SaveDismissListener(FontFormatDialog fontFormatDialog) {
		dialog = fontFormatDialog;
	}

	public final void onClick(View view) {
		dialog.applyChanges();
		dialog.dismiss();
	}
}
