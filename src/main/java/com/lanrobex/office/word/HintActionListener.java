/*
 * Action button of the hint bar: hides the hint, then selects the editor's lastScrollOffset
 * position in the word view.
 */
package com.lanrobex.office.word;

import android.view.View;

final class HintActionListener
    implements android.view.View.OnClickListener
{

    final EditorHandler handler;

    HintActionListener(EditorHandler editorhandler)
    {
        handler = editorhandler;
    }

    @Override
    public final void onClick(View view)
    {
        handler.hintView.setVisibility(View.GONE);
        handler.editor.getWordView().selectPosition(handler.editor.lastScrollOffset);
    }
}
