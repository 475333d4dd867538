/*
 * Handles a short tap on a list row. In selection mode it toggles the row's checkbox; otherwise it
 * passes the tapped File to the activity's openFile.
 */
package com.lanrobex.handwriting.explorer.panel;

import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;

import com.nine.word.R;

import java.io.File;

/**
 * 在列表中短点击监听器.总共可以用来处理两种事件,<p>
 * <ul>
 * <li>用户点击了文件夹,让文件列表跳转到下一层目录或者
 * 设为选中状态(有可能选中图标)
 * <li>用户点击了文件,打开文档,或者设为选中状态(有可能是选中图标)
 * </ul>
 *
 */
final class FileItemClickListener implements AdapterView.OnItemClickListener {

    final BaseActivity activity;

    FileItemClickListener(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(final AdapterView<?> l, final View v, int position, long id) {
        final File selectedFile = (File) l.getItemAtPosition(position);
        if (activity.selectionMode) {
            CheckBox checkBox;
            // Folder rows and file rows have different checkbox ids, so isDirectory decides
            // whether folder_checkbox or file_checkbox is looked up before toggling.
            if (selectedFile.isDirectory())
                checkBox = (CheckBox) v.findViewById(R.id.folder_checkbox);
            else
                checkBox = (CheckBox) v.findViewById(R.id.file_checkbox);
            checkBox.toggle();
        } else {
            activity.openFile(selectedFile);
        }
    }
}
