/*
 * Click handler for the hyperlink dialog's cancel button: it forwards the click to the dialog's
 * own handler, then closes the dialog.
 */
package com.lanrobex.office.word.dialog;

import android.content.DialogInterface;
import android.view.View;

final class HyperlinkCancelListener implements View.OnClickListener {
    final HyperlinkDialog dialog;

    HyperlinkCancelListener(HyperlinkDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        // BUTTON_NEUTRAL matches no case in HyperlinkDialog.onClick, so only the dismissal takes
        // effect.
        this.dialog.onClick(this.dialog, DialogInterface.BUTTON_NEUTRAL);
        dialog.dismiss();
    }
}
