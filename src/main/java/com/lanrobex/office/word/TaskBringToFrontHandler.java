/*
 * Answers a prompt about another task. The positive button asks ActivityManager to bring
 * launcher.otherTaskId to the front, and every outcome, cancel included, finishes the launcher.
 */
package com.lanrobex.office.word;

import android.app.ActivityManager;
import android.content.Context;
import android.content.DialogInterface;


final class TaskBringToFrontHandler implements
    DialogInterface.OnCancelListener,
    DialogInterface.OnClickListener
{
    final EditorLauncher launcher;

    TaskBringToFrontHandler(EditorLauncher launcher)
    {
        this.launcher = launcher;
    }

    @Override
	public final void onCancel(DialogInterface icicle)
    {
        launcher.finish();
    }

    @Override
	public final void onClick(DialogInterface dialog, int which)
    {
        // -1 is DialogInterface.BUTTON_POSITIVE; any other button only finishes the launcher.
        if (which == -1)
        {
            int taskId = launcher.otherTaskId;
            try
            {
                // Any failure, such as a missing REORDER_TASKS permission, is ignored, and the
                // launcher still finishes.
                ((ActivityManager) launcher.getSystemService(Context.ACTIVITY_SERVICE)).moveTaskToFront(taskId, 0);
            }
            catch (Exception exception)
            {
            }
        }
        launcher.finish();
    }
}
