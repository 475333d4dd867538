/*
 * Handles declining a new version. When forceUpdate is set, the whole process is killed, ending
 * every activity, not just this screen; otherwise only the dialog and OfficeCheckerSelective
 * close.
 */
package com.lanrobex.handwriting.explorer.update;

import android.content.DialogInterface;

final class NewVersionCancelListener implements DialogInterface.OnClickListener {

    final OfficeCheckerSelective selective;

    NewVersionCancelListener(OfficeCheckerSelective selective) {
        this.selective = selective;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        if (selective.forceUpdate) {
            dialog.dismiss();
            android.os.Process.killProcess(android.os.Process.myPid());
        } else {
            dialog.dismiss();
            selective.finish();
        }
    }
}
