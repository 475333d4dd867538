package com.lanrobex.office.word;

import android.content.DialogInterface;

import java.lang.reflect.Method;

/**
 * Offers to switch to another task that already has the editor open. The launcher finishes
 * whatever the choice.
 */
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
        if (which == -1)
        {
            int taskId = launcher.otherTaskId;
            try
            {
                // Reaches the hidden ActivityManagerNative through reflection. Any failure, such
                // as a missing class or method, is ignored, and the launcher still finishes.
                Class<?> managerNative = Class.forName("android.app.ActivityManagerNative");
                Method getDefault = managerNative.getMethod("getDefault");
                Method moveToFront = managerNative.getMethod("moveTaskToFront", new Class[]
                {
                    Integer.TYPE
                });
                moveToFront.invoke(getDefault.invoke(null), taskId);
            }
            catch (Exception exception)
            {
            }
        }
        launcher.finish();
    }
}
