/*
 * Handles clicks on both InputDialog buttons. Only the positive button's id sets the dialog's
 * state to 0 and dismisses it; any other id, including the negative button's, does nothing.
 */
package com.lanrobex.office.word.dialog;

import android.view.View;

import com.lanrobex.office.word.ResourceIds;

final class InputDialogClickListener implements View.OnClickListener {
    final InputDialog dialog;

    private InputDialogClickListener(InputDialog dialog) {
        this.dialog = dialog;
    }

    InputDialogClickListener(InputDialog dialog, byte unused) {
        this(dialog);
    }

    @Override
    public final void onClick(View view) {
        if(view.getId() == ResourceIds.positiveButton) {
            this.dialog.state = 0;
            this.dialog.dismiss();
        }

    }
}
