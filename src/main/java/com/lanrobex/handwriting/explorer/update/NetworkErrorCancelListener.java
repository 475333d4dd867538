/*
 * When the network error dialog is cancelled, for example with the back key, this closes it and
 * finishes OfficeCheckerSelective so the update screen goes away.
 */
package com.lanrobex.handwriting.explorer.update;

import android.content.DialogInterface;

final class NetworkErrorCancelListener implements DialogInterface.OnCancelListener {

    final OfficeCheckerSelective selective;

    NetworkErrorCancelListener(OfficeCheckerSelective selective) {
        this.selective = selective;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        dialog.dismiss();
        selective.finish();
    }
}
