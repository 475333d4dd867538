/*
 * Maps the folder long-press menu choice to the activity: position 0 opens the folder through
 * openFile, 1 reloads the file list, and any other position is ignored.
 */
package com.lanrobex.handwriting.explorer.panel;

import android.content.DialogInterface;

import java.io.File;

final class FolderMenuClickListener implements DialogInterface.OnClickListener {

    final FileItemLongClickListener owner;
    /**
     * The long-pressed folder, fixed when the menu was created.
     */
    private final File file;

    FolderMenuClickListener(final FileItemLongClickListener owner, final File file) {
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
            default:
                break;
        }
    }
}
