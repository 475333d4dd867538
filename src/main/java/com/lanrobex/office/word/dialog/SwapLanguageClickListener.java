/*
 * Swaps the two language spinners by selecting in each the position saved for the other, using 9
 * when no position is saved.
 */
package com.lanrobex.office.word.dialog;

import android.content.SharedPreferences;
import android.view.View;

final class SwapLanguageClickListener implements View.OnClickListener {
    final TranslateDialog dialog;
    private final SharedPreferences prefs;

    SwapLanguageClickListener(TranslateDialog dialog, SharedPreferences prefs) {
        this.dialog = dialog;
        this.prefs = prefs;
    }

    @Override
    public final void onClick(View view) {
        // Both values are read before either spinner moves, because each change rewrites its key
        // through that spinner's listener.
        int toPosition = this.prefs.getInt("to", 9);
        int fromPosition = this.prefs.getInt("from", 9);
        this.dialog.fromSpinner.setSelection(toPosition, true);
        this.dialog.toSpinner.setSelection(fromPosition, true);
    }
}
