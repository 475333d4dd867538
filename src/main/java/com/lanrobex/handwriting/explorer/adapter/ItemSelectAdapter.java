/*
 * Gives each file row a star checkbox that adds the file to, or removes it from, FileHelper's
 * starred set through SelectItemListener; no screen is told of the change.
 */
package com.lanrobex.handwriting.explorer.adapter;

import android.content.Context;
import android.widget.CheckBox;

import java.util.List;

/**
 * 星标复选框切换收藏文件的Adapter
 */
public final class ItemSelectAdapter extends FileListAdapter {
    /**
     * 初始化ItemSelectAdapter
     * @param context 上下文
     * @param items   数据
     */
    public ItemSelectAdapter(Context context, List items) {
        super(context, items);
    }

    @Override
    protected final void setItemListener(CheckBox check, int position) {
        check.setOnCheckedChangeListener(new SelectItemListener(this, position));
    }
}
