/*
 * Attached to the layout's own OK button, this runs the paragraph dialog's positive-button path,
 * which collects changed values and dismisses.
 */
package com.lanrobex.office.word.dialog;

import android.content.DialogInterface;
import android.view.View;

final class PositiveClickForwarder implements View.OnClickListener {
	final ParagraphPropertiesDialog dialog;

	PositiveClickForwarder(ParagraphPropertiesDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v) {
		dialog.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
	}
}
