/*
 * Takes the string a dialog returns and passes it to addBookmark on the ViewImpl of the editor's
 * word view.
 */
package com.lanrobex.office.word;

import com.lanrobex.office.word.dialog.StringCallback;

final class DialogCallbackListener
    implements StringCallback
{
    final WordEditor editor;

    DialogCallbackListener(WordEditor wordeditor)
    {
        editor = wordeditor;
    }

    @Override
    public final void accept(String s)
    {
        editor.getWordView().viewImpl.addBookmark(s);
    }
}
