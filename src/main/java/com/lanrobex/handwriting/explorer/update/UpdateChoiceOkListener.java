/*
 * On the OK button, shows dialog 201211 on OfficeCheckerSelective unless that activity is already
 * finishing, so no dialog opens on a closing screen.
 */
package com.lanrobex.handwriting.explorer.update;

import android.content.DialogInterface;

final class UpdateChoiceOkListener implements DialogInterface.OnClickListener {

    final OfficeCheckerSelective selective;

    UpdateChoiceOkListener(OfficeCheckerSelective selective) {
        this.selective = selective;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        if (!selective.isFinishing())
            selective.showDialog(201211);
    }
}
