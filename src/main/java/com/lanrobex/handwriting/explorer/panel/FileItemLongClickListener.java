/*
 * Handles a long press on a list row. It records the row's File as the activity's selectedFile,
 * then either toggles the checkbox in selection mode or shows a folder or file menu. Each menu is
 * built with this listener as owner, so the menu listener can reach the activity.
 */
package com.lanrobex.handwriting.explorer.panel;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;

import com.nine.word.R;

import java.io.File;

/**
 * 在列表中长点击监听器.总共可以用来处理两种事件,<p>
 * <ul>
 * <li>选择模式下,切换文件夹或文件的选中状态
 * <li>否则,为文件夹或文件弹出操作菜单
 * </ul>
 *
 */
final class FileItemLongClickListener implements AdapterView.OnItemLongClickListener {

    final BaseActivity activity;

    FileItemLongClickListener(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onItemLongClick(final AdapterView<?> l, final View v, int position, long id) {
        final File selectedFile = (File) l.getItemAtPosition(position);
        // Assigned before the mode check, so the pressed File is recorded in both modes, where the
        // menu listeners and ActionButtonClickListener later read it.
        activity.selectedFile = selectedFile;
        if (activity.selectionMode) {
            CheckBox checkBox;
            if (selectedFile.isDirectory())
                checkBox = (CheckBox) v.findViewById(R.id.folder_checkbox);
            else
                checkBox = (CheckBox) v.findViewById(R.id.file_checkbox);
            checkBox.toggle();
        } else {
            if (selectedFile.isDirectory()) {
                new AlertDialog.Builder(activity).setItems(R.array.array_folder_item_long_click, new FolderMenuClickListener(this, selectedFile)).show();
            } else {
                new AlertDialog.Builder(activity).setItems(R.array.array_file_item_long_click, new FileMenuClickListener(this, selectedFile)).show();
            }
        }
        // Returning true consumes the long press, so the short-click listener is not also called
        // for it.
        return true;
    }
}
