/*
 * Button handler for the up-to-date message: it dismisses the dialog and finishes
 * OfficeCheckerSelective, since there is nothing to offer.
 */
package com.lanrobex.handwriting.explorer.update;

import android.content.DialogInterface;

final class UpToDateClickListener implements DialogInterface.OnClickListener {

    final OfficeCheckerSelective selective;

    UpToDateClickListener(OfficeCheckerSelective selective) {
        this.selective = selective;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        selective.finish();
    }
}
