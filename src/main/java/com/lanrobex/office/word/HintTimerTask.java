/*
 * Runs on the Timer's thread and, only while the hint is still VISIBLE (0), sends message 4 to the
 * editor's layoutHandler instead of touching the view.
 */
package com.lanrobex.office.word;

import java.util.TimerTask;

final class HintTimerTask extends TimerTask
{
    @Override
    public final void run()
    {
        if(handler.hintView.getVisibility() == 0)
            handler.editor.layoutHandler.sendEmptyMessage(4);
    }

    final EditorHandler handler;

    HintTimerTask(EditorHandler editorhandler)
    {
        super();
        handler = editorhandler;
    }
}
