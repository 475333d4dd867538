/*
 * Click handler that runs the dialog's negative onClick branch, which calls the callback's
 * onCancel, then dismisses the dialog.
 */
package com.lanrobex.office.word.dialog;

import android.content.DialogInterface;
import android.view.View;

final class RemoveClickListener implements View.OnClickListener {
    final HyperlinkDialog dialog;

    RemoveClickListener(HyperlinkDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        this.dialog.onClick(this.dialog, DialogInterface.BUTTON_NEGATIVE);
        this.dialog.dismiss();
    }
}
