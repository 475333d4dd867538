/*
 * When the find input loses focus, it is refilled: blank text becomes "18", and any other text is
 * replaced by the editor's current handwriteColor.
 */
package com.lanrobex.office.word;

import android.view.View;

final class FontSizeFocusListener
    implements android.view.View.OnFocusChangeListener
{

    FontSizeFocusListener(WordEditor wordeditor)
    {
        editor = wordeditor;
    }

    @Override
    public final void onFocusChange(View view, boolean flag)
    {
        // Gaining focus changes nothing; for example "  " trims to length 0 and is replaced with
        // "18".
        if(!flag)
            if(editor.getFindInput().getEditableText().toString().trim().length() <= 0)
                editor.getFindInput().setText("18");
            else
                editor.getFindInput().setText((new StringBuilder()).append("").append(editor.handwriteColor).toString());
    }

    final WordEditor editor;
}
