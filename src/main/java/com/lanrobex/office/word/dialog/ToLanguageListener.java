/*
 * Saves the spinner's position under the key "to" in the given preferences on each selection, and
 * 9 when nothing is selected. TranslateDialog.onStart restores from that key and
 * SwapLanguageClickListener reads it.
 */
package com.lanrobex.office.word.dialog;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.AdapterView;

final class ToLanguageListener implements AdapterView.OnItemSelectedListener {
    final TranslateDialog dialog;
    private final SharedPreferences prefs;

    ToLanguageListener(TranslateDialog dialog, SharedPreferences prefs) {
        this.dialog = dialog;
        this.prefs = prefs;
    }

    @Override
    public final void onItemSelected(AdapterView parent, View view, int position, long id) {
        this.prefs.edit().putInt("to", position).commit();
    }

    @Override
    public final void onNothingSelected(AdapterView parent) {
        this.prefs.edit().putInt("to", 9).commit();
    }
}
