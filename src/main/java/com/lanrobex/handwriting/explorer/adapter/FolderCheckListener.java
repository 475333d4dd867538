/*
 * Records a folder row's checkbox state in the adapter's shared checkedStates array at the row's
 * position. It behaves exactly like the file-row listener, so folders and files share one
 * selection array and both come back from getCheckedItems.
 */
package com.lanrobex.handwriting.explorer.adapter;

import android.widget.CompoundButton;

/**
 * Fold CheckBox选中对象的监听器
 */
final class FolderCheckListener implements CompoundButton.OnCheckedChangeListener {
    final FileListAdapter adapter;
    /**
     * 当前Fold在FileListAdapter所对应的Item的位置
     */
    private final int position;

    /**
     * 初始化FolderCheckListener
     * @param adapter FileListAdapter适配器
     * @param position Fold在FileListAdapter所对应的Item的位置
     */
    FolderCheckListener(FileListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Assumes checkedStates is non-null and longer than position.
        adapter.checkedStates[position] = isChecked;
    }
}
