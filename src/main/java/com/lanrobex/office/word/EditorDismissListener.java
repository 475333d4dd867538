/*
 * On dismissal, calls removeDialog(4) on the editor, so the Activity drops its managed dialog with
 * that id and builds it again when it is next shown.
 */
package com.lanrobex.office.word;

import android.content.DialogInterface;

final class EditorDismissListener
    implements android.content.DialogInterface.OnDismissListener
{

    EditorDismissListener(WordEditor wordeditor)
    {
        editor = wordeditor;
    }

    @Override
    public final void onDismiss(DialogInterface dialoginterface)
    {
        editor.removeDialog(4);
    }

    final WordEditor editor;
}
