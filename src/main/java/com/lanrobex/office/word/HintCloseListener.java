/*
 * Close button of the hint bar: only hides the hintView that EditorHandler set when it showed the
 * hint.
 */
package com.lanrobex.office.word;

import android.view.View;

final class HintCloseListener
    implements android.view.View.OnClickListener
{
    final EditorHandler handler;

    HintCloseListener(EditorHandler editorhandler)
    {
        handler = editorhandler;
    }

    @Override
    public final void onClick(View view)
    {
        handler.hintView.setVisibility(View.GONE);
    }
}
