/*
 * Dialog button listener whose onClick does nothing, for buttons meant only to let the dialog
 * close as it normally does.
 */
package com.lanrobex.handwriting.explorer.panel;

import android.content.DialogInterface;

final class NoOpClickListener implements DialogInterface.OnClickListener {

    final BaseActivity activity;

    NoOpClickListener(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
    // do nothing
    }
}
