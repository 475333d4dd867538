/*
 * Passes the index of the chosen dialog option, unchanged, to applyListStyle on the editor's word
 * view.
 */
package com.lanrobex.office.word;

import com.lanrobex.office.word.dialog.OptionListener;

final class DialogIndexListener
    implements OptionListener
{

    DialogIndexListener(WordEditor wordeditor)
    {
        editor = wordeditor;
    }

    @Override
    public final void onOptionSelected(int i)
    {
        editor.getWordView().applyListStyle(i);
    }

    final WordEditor editor;
}
