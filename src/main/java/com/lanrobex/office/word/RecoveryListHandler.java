/*
 * Drives a dialog that lists the recoverable documents in launcher.recoveryDirs. A tap on an
 * entry, or Open in its context menu, dismisses dialog 3 and opens the temp path through
 * handleTempDirPath if claimTempDir returns this task's id. Remove, and the positive button for
 * all entries, go through openRecoveredDocument, which cleans up a directory this task claims
 * instead of opening it. Cancelling finishes the launcher, and so does removing the last entry.
 */
package com.lanrobex.office.word;

import android.content.DialogInterface;
import android.database.sqlite.SQLiteException;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.HeaderViewListAdapter;

import com.lanrobex.office.recovery.DocumentRecoveryManager;
import com.lanrobex.office.recovery.DocumentRecoveryManager.RecoveryData;

final class RecoveryListHandler implements
    DialogInterface.OnCancelListener,
    DialogInterface.OnClickListener,
    MenuItem.OnMenuItemClickListener,
    View.OnCreateContextMenuListener,
    AdapterView.OnItemClickListener
{
    final EditorLauncher launcher;

    private RecoveryListHandler(EditorLauncher launcher)
    {
        this.launcher = launcher;
    }

    RecoveryListHandler(EditorLauncher launcher, byte marker)
    {
        this(launcher);
    }

    private void openRecoveredDocument(RecoveryData data)
    {
        String path = data._tempPath;
        int taskId = launcher.getTaskId();

        // Cleanup runs only when claimTempDir returns this launcher's task id; otherwise the
        // directory is left alone.
        if (taskId == DocumentRecoveryManager.claimTempDir(launcher, path))
        {
        	launcher.cleanUpTempDir(path);
        }
        return;
    }

    @Override
	public final void onCancel(DialogInterface dialog)
    {
        launcher.finish();
    }

    @Override
	public final void onClick(DialogInterface dialog, int which)
    {
        // The positive button (-1) cleans up every listed directory, then finishes; other buttons
        // do nothing here.
        if (which == -1)
        {
            int count = launcher.recoveryDirs.size();
            for (int i = 0; i < count; i++)
            {
                openRecoveredDocument((RecoveryData) launcher.recoveryDirs.get(i));
            }
            launcher.finish();
            return;
        }
    }

    @Override
	public final void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo)
    {
        // Every item in the inflated menu is routed back to onMenuItemClick.
        launcher.getMenuInflater().inflate(LayoutIds.layoutFirst, menu);
        int menuCount = menu.size();
        for (int i = 0; i < menuCount; i++)
        {
            MenuItem item = menu.getItem(i);
            item.setOnMenuItemClickListener(this);
        }
    }

    @Override
	public final void onItemClick(AdapterView parent, View view, int position, long id)
    {
        // An SQLiteException from the claim or the open is swallowed, so nothing opens, and the
        // dialog stays dismissed.
        launcher.dismissDialog(3);
        RecoveryData recoveryData = (RecoveryData)parent.getItemAtPosition(position);
        String path = recoveryData._tempPath;
        
        try
        {
        	if (launcher.getTaskId() == DocumentRecoveryManager.claimTempDir(launcher, path))
               launcher.handleTempDirPath(path);
        }
        catch (SQLiteException e)
        {
        }
        
    }

    @Override
	public final boolean onMenuItemClick(MenuItem item)
    {
        boolean handled;
        android.widget.AdapterView.AdapterContextMenuInfo menuInfo = (android.widget.AdapterView.AdapterContextMenuInfo)item.getMenuInfo();
        // The list comes from the parent of the long-pressed row, and the position from the menu
        // info.
        AdapterView parent = (AdapterView)menuInfo.targetView.getParent();
        int position = menuInfo.position;
        int itemId = item.getItemId();
        if (itemId == ResourceIds.menuOpen)
        {
            // Reuses the tap path; onItemClick does not read the null view or the 0 id.
            onItemClick(parent, null, position, 0L);
            handled = true;
        }
        else if (itemId == ResourceIds.menuRemove)
        {
            RecoveryData recoveryData = (RecoveryData)parent.getItemAtPosition(position);
            openRecoveredDocument(recoveryData);
            // A list with header or footer views wraps its ArrayAdapter, so the wrapped adapter is
            // taken out before the entry is removed.
            Object adapter = parent.getAdapter();
            if (adapter instanceof HeaderViewListAdapter)
                adapter = (ArrayAdapter)((HeaderViewListAdapter)adapter).getWrappedAdapter();
            else
                adapter = (ArrayAdapter)adapter;

            ((ArrayAdapter) (adapter)).remove(recoveryData);
            // When the last entry is gone, the dialog closes and the launcher finishes.
            if (((ArrayAdapter) (adapter)).isEmpty())
            {
                launcher.dismissDialog(3);
                launcher.finish();
            }
            handled = true;
        }
        else
        {
        	// Returning false leaves any other item to Android's default menu handling.
        	handled = false;
        }
        return handled;
    }
}
