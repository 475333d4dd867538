/*
 * Finishes the editor activity on any message it receives, whatever its what value or payload.
 */
package com.lanrobex.office.word;

import android.os.Handler;
import android.os.Message;

final class FinishHandler extends Handler
{
    final WordEditor editor;

    FinishHandler(WordEditor wordeditor)
    {
        super();
        editor = wordeditor;
    }

    @Override
    public final void handleMessage(Message message)
    {
        editor.finish();
    }
}
