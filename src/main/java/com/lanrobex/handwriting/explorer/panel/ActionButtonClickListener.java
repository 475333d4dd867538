/*
 * Deletes files from the activity's list and then reloads it. In selection mode the checked items
 * are deleted; otherwise the single long-pressed selectedFile is deleted, and selectedFile is
 * cleared afterwards.
 */
package com.lanrobex.handwriting.explorer.panel;

import android.view.View;

import com.lanrobex.handwriting.explorer.FileHelper;
import com.lanrobex.handwriting.explorer.adapter.FileListAdapter;

final class ActionButtonClickListener implements View.OnClickListener {

    final BaseActivity activity;

    ActionButtonClickListener(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        FileListAdapter adapter = ((FileListAdapter) activity.fileList.getAdapter());
        Object[] files = adapter.getCheckedItems();
        // There is nothing to delete when selectedFile is null and either selection mode is off or
        // nothing is checked. In that case dialog 0 is shown instead.
        if (activity.selectedFile == null && (activity.selectionMode == false || files == null || files.length == 0)) {
            activity.showDialog(0);
            if (activity.selectionMode == false) {
                activity.actionButton.performClick();
            }
            return;
        }
        if (activity.selectionMode) {
            activity.refreshFileList();
        } else if (activity.selectedFile != null) {
            // Outside selection mode the checked items are ignored, and selectedFile is wrapped in
            // a one-element array for deleteFiles.
            files = new Object[1];
            files[0] = activity.selectedFile;
        }
        FileHelper.deleteFiles(files);
        activity.selectedFile = null;
        activity.refreshFileList();
    }
}
