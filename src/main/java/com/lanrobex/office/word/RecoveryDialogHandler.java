/*
 * Handles the answer to a recovery prompt for launcher.recoveryInfo. The positive button hands
 * that info to handleRecoveryInfo. Any other button clears its temp directory and launches with
 * that path, and cancelling releases the directory and finishes. When recoveryInfo is null, every
 * answer is ignored.
 */
package com.lanrobex.office.word;

import android.content.DialogInterface;

import com.lanrobex.office.recovery.DocumentRecoveryManager;

final class RecoveryDialogHandler implements
    DialogInterface.OnCancelListener,
    DialogInterface.OnClickListener
{
    final EditorLauncher launcher;

    RecoveryDialogHandler(EditorLauncher launcher)
    {
        this.launcher = launcher;
    }

    @Override
	public final void onCancel(DialogInterface dialog)
    {
        if (launcher.recoveryInfo == null)
        {
        }
        else
        {
            DocumentRecoveryManager.releaseTempDir(launcher, launcher.recoveryInfo.getTempPath());
            launcher.finish();
            return;
        }
    }

    @Override
	public final void onClick(DialogInterface dialog, int which)
    {
        if (launcher.recoveryInfo == null)
        {
        }
        else
        {
	        // -1 is DialogInterface.BUTTON_POSITIVE.
	        if (which != -1)
	        {
	            String tempPath = launcher.recoveryInfo.getTempPath();
	            EditorLauncher.clearTempDir(tempPath);
	            launcher.launchWithTempPath(tempPath);
	        }
	        else
	        {
	        	launcher.handleRecoveryInfo(launcher.recoveryInfo);
	        }
        }
    }
}
