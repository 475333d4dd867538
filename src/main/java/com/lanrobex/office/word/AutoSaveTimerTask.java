/*
 * On each tick, on the Timer's own thread, asks the editor held by its AutoSaveTask to start an
 * auto-save; an IOException is caught and ignored.
 */
package com.lanrobex.office.word;

import java.io.IOException;
import java.util.TimerTask;

final class AutoSaveTimerTask extends TimerTask
{

    final AutoSaveTask task;

    AutoSaveTimerTask(AutoSaveTask autosavetask)
    {
        task = autosavetask;
    }

    @Override
    public final void run()
    {
        try
		{
			if (false)
			{
				throw (IOException) null;
			}
			task.editor.startAutoSave();
		} catch (IOException e)
		{
		}

	}
}
