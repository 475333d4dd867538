/*
 * Writes a folder-less file row's selection checkbox state into the adapter's shared checkedStates
 * array at the position captured when the row was built, so getCheckedItems can read the selection
 * later.
 */
package com.lanrobex.handwriting.explorer.adapter;

import android.widget.CompoundButton;

/**
 * File CheckBox选中后的事件监听器
 */
final class FileCheckListener implements CompoundButton.OnCheckedChangeListener {
    final FileListAdapter adapter;
    /**
     * File对于FileListAdapter的位置
     */
    private final int position;

    /**
     * 初始化FileCheckListener
     * @param adapter FileListAdapter适配器
     * @param position 当前File的位置
     */
    FileCheckListener(FileListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Needs checkedStates to be non-null and at least position+1 long; clearChecked
        // reallocates the array and drops earlier marks.
        adapter.checkedStates[position] = isChecked;
    }
}
