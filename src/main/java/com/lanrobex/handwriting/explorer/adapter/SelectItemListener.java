/*
 * Keeps FileHelper's starred files in step with a file row's star checkbox: checking the box adds
 * the File at the captured position, and unchecking it removes that File.
 */
package com.lanrobex.handwriting.explorer.adapter;

import android.widget.CompoundButton;

import com.lanrobex.handwriting.explorer.FileHelper;

import java.io.File;

/**
 * 选中Item对的事件监听
 */
final class SelectItemListener implements CompoundButton.OnCheckedChangeListener {
    /**
     * ItemSelectAdapter适配器
     */
    final ItemSelectAdapter owner;
    /**
     * 当前Item对应适配器的位置
     */
    private final int position;

    /**
     * 初始化SelectItemListener
     * @param owner ItemSelectAdapter适配器
     * @param position 当前Item对应适配器的位置
     */
    SelectItemListener(ItemSelectAdapter owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The File is read from owner.items when the box is toggled, not when the listener is
        // made, so it follows whatever list the adapter holds at that moment. Unlike
        // ActivityItemListener, no activity is notified afterwards.
        if (isChecked) {
            FileHelper.addStarredFile((File) owner.items.get(position));
        } else {
            FileHelper.removeStarredFile((File) owner.items.get(position));
        }

    }
}
