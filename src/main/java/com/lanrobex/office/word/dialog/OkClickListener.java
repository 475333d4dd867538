/*
 * Click handler that runs the dialog's positive onClick branch, which submits the display text and
 * address to the callback, then dismisses the dialog.
 */
package com.lanrobex.office.word.dialog;

import android.content.DialogInterface;
import android.view.View;

final class OkClickListener implements View.OnClickListener {
    final HyperlinkDialog dialog;

    OkClickListener(HyperlinkDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        this.dialog.onClick(this.dialog, DialogInterface.BUTTON_POSITIVE);
        this.dialog.dismiss();
    }
}
