/*
 * Enables or disables InputDialog's two buttons as the input field changes between empty and
 * non-empty text. It uses the dialog's hasInput flag so that it acts only when that changes.
 */
package com.lanrobex.office.word.dialog;

import android.text.Editable;
import android.text.TextWatcher;

final class InputTextWatcher implements TextWatcher {
    final InputDialog dialog;

    @Override
    public final void afterTextChanged(Editable editable) {
        // Typing "a" into an empty field enables both buttons; deleting it calls disableButtons,
        // which also sets hasInput back to false.
        if(!this.dialog.hasInput) {
            if(editable.length() > 0) {
                this.dialog.hasInput = true;
                this.dialog.getNegativeButton().setEnabled(true);
                this.dialog.getPositiveButton().setEnabled(true);
            }
        } else if(editable.length() <= 0) {
            this.dialog.disableButtons();
        }

    }

    @Override
    public final void beforeTextChanged(CharSequence text, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence text, int start, int before, int count) {
    }

    private InputTextWatcher(InputDialog dialog) {
        this.dialog = dialog;
    }

    InputTextWatcher(InputDialog dialog, byte unused) {
        this(dialog);
    }
}
