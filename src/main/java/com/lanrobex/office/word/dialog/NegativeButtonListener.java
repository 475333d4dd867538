/*
 * Forwards a click to the dialog's own onClick, passing the dialog itself and -2, then dismisses
 * the dialog.
 */
package com.lanrobex.office.word.dialog;

import android.view.View;

final class NegativeButtonListener implements View.OnClickListener {
    final ParagraphPropertiesDialog owner;

    NegativeButtonListener(ParagraphPropertiesDialog owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        this.owner.onClick(this.owner, -2);
        this.owner.dismiss();
    }
}
