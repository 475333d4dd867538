/*
 * Button handler for the network error dialog: it dismisses the dialog and finishes
 * OfficeCheckerSelective, the same outcome as NetworkErrorCancelListener.
 */
package com.lanrobex.handwriting.explorer.update;

import android.content.DialogInterface;

final class NetworkErrorOkListener implements DialogInterface.OnClickListener {

    final OfficeCheckerSelective selective;

    NetworkErrorOkListener(OfficeCheckerSelective selective) {
        this.selective = selective;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        selective.finish();
    }
}
