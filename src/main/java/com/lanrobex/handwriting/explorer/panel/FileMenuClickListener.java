/*
 * Maps the chosen position in the file long-press menu to an activity action. 0 opens the file, 1
 * reloads the list, 2 calls performFileAction(2), 3 and 4 show dialogs 6 and 8, and 5 calls
 * BaseActivity.clearState; other positions do nothing.
 */
package com.lanrobex.handwriting.explorer.panel;

import android.content.DialogInterface;

import java.io.File;

final class FileMenuClickListener implements DialogInterface.OnClickListener {

    /**
     * The long-click listener that built the menu; its activity field is the screen the actions
     * run on.
     */
    final FileItemLongClickListener owner;
    private final File file;

    FileMenuClickListener(final FileItemLongClickListener owner, final File file) {
        this.owner = owner;
        this.file = file;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (which) {
            case 0:
                owner.activity.openFile(file);
                break;
            case 1:
                owner.activity.refreshFileList();
                break;
            case 2:
                owner.activity.performFileAction(2);
                break;
            case 3:
                owner.activity.showDialog(6);
                break;
            case 4:
                owner.activity.showDialog(8);
                break;
            case 5:
            {
                BaseActivity.clearState();
                break;
            }
            default:
                break;
        }
    }
}
