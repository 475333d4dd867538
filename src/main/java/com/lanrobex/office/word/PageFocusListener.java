/*
 * When the replace input loses focus, it is refilled: blank text becomes "1", and any other text
 * is replaced by the editor's current handwriteWidth.
 */
package com.lanrobex.office.word;

import android.view.View;

final class PageFocusListener
    implements android.view.View.OnFocusChangeListener
{

    PageFocusListener(WordEditor wordeditor)
    {
        editor = wordeditor;
    }

    @Override
    public final void onFocusChange(View view, boolean flag)
    {
        // Gaining focus changes nothing; for example "   " trims to length 0 and is replaced with
        // "1".
        if(!flag)
            if(editor.getReplaceInput().getEditableText().toString().trim().length() <= 0)
                editor.getReplaceInput().setText("1");
            else
                editor.getReplaceInput().setText((new StringBuilder()).append("").append(editor.handwriteWidth).toString());
    }

    final WordEditor editor;
}
