/*
 * Dialog click listener whose onClick ignores both the dialog and the button index, so clicks
 * routed to it do nothing here.
 */
package com.lanrobex.office.word;

import android.content.DialogInterface;

final class EmptyClickListener
    implements android.content.DialogInterface.OnClickListener
{

    final WordEditor editor;

    EmptyClickListener(WordEditor wordeditor)
    {
        editor = wordeditor;
    }

    @Override
    public final void onClick(DialogInterface dialoginterface, int i)
    {
    }
}
