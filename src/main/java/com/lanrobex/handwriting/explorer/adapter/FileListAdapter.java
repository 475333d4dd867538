/*
 * Builds one list row per File in items: directories get a folder layout with name and absolute
 * path, and other files get a file layout with size, modified time, type icon and a star checkbox.
 * A per-position boolean array records which rows are checked in selection mode. The checkbox
 * listeners created in getView write into that array, and getCheckedItems reads it back.
 * Subclasses supply setItemListener to decide what the star checkbox does. The array is sized from
 * items only in the constructor and in clearChecked, so clearChecked should follow any change in
 * the list's size.
 */
package com.lanrobex.handwriting.explorer.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.nine.word.R;
import com.lanrobex.handwriting.explorer.FileHelper;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * File和Fold的Adapter
 * <p/>
 * 具体的，在构造函数中指定fold和file的文件对象，由getView获取fold和file的内容
 */
public abstract class FileListAdapter extends BaseAdapter {
    /**
     * 上下文
     */
    protected final Context context;
    /**
     * 是否进行复选框选择
     */
    private boolean selectionMode = false;
    /**
     * 数据
     */
    protected List items;
    /**
     * Created once from the constructor's context and used to inflate every row.
     */
    LayoutInflater inflater;
    /**
     * 复选框选中状态数组
     */
    boolean[] checkedStates;

    /**
     * 初始化Adapter
     * @param context 上下文
     * @param items 数据
     */
    public FileListAdapter(Context context, List items) {
        this.context = context;
        this.items = items;
        // With a null list, checkedStates stays null, and getView's null checks then skip
        // restoring check marks.
        if (items != null) {
            checkedStates = new boolean[items.size()];
        }
        inflater = LayoutInflater.from(context);
    }

    public final void setSelectionMode(boolean selectionMode) {
        this.selectionMode = selectionMode;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        File f = (File) items.get(position);
        // Each branch inflates a fresh row and ignores the recycled convertView, so no listener or
        // check mark from another position carries over.
        if (f.isDirectory()) {
            // fold item
            convertView = inflater.inflate(R.layout.public_office_folder_item, null);
            CheckBox check = (CheckBox) convertView.findViewById(R.id.folder_checkbox);

            if (selectionMode) {
                check.setVisibility(View.VISIBLE);
                if (checkedStates != null) {
                    check.setChecked(checkedStates[position]);
                }
            } else {
                check.setVisibility(View.GONE);
            }

            // Attached after setChecked, so restoring the saved state on the new view does not
            // fire a listener; from here on each toggle writes checkedStates[position].
            check.setOnCheckedChangeListener(new FolderCheckListener(this, position));

            ImageView img = (ImageView) convertView.findViewById(R.id.folder_img);
            img.setImageResource(R.drawable.file_item_folder);

            TextView tvName = (TextView) convertView.findViewById(R.id.folder_name);
            TextView tvAbsolutePath = (TextView) convertView.findViewById(R.id.folder_absolute_path);
            tvName.setText(f.getName());
            tvAbsolutePath.setText(f.getAbsolutePath());
        } else {
            convertView = inflater.inflate(R.layout.public_office_file_item, null);
            // Any RuntimeException while filling the file row is logged, and the partly filled row
            // is still returned.
            try {
                CheckBox checkBox = (CheckBox) convertView.findViewById(R.id.file_checkbox);
                if (selectionMode) {
                    checkBox.setVisibility(View.VISIBLE);
                    if (checkedStates != null) {
                        checkBox.setChecked(checkedStates[position]);
                    }
                } else {
                    checkBox.setVisibility(View.GONE);
                }
                checkBox.setOnCheckedChangeListener(new FileCheckListener(this, position));

                TextView tvName = (TextView) convertView.findViewById(R.id.file_item_file_name);
                TextView tvSize = (TextView) convertView.findViewById(R.id.file_item_file_name_file_size);
                TextView tvTime = (TextView) convertView.findViewById(R.id.file_item_file_last_modified);
                CheckBox cbStar = (CheckBox) convertView.findViewById(R.id.file_item_file_name_star);

                // The star shows FileHelper's current starred state. Because setChecked runs
                // before setItemListener, showing that state does not add or remove the file.
                cbStar.setChecked(FileHelper.isStarred((File) items.get(position)));
                setItemListener(cbStar, position);
                ImageView imgType = (ImageView) convertView.findViewById(R.id.file_item_file_type_image);

                String sSize;
                String sTime;
                String sName = f.getName();
                sTime = FileHelper.formatModifiedTime(f);
                sSize = FileHelper.formatSize(f);
                tvName.setText(sName);
                tvSize.setText(sSize);
                tvTime.setText(sTime);
                FileHelper.setFileIcon(f, imgType);
            } catch (RuntimeException e) {
                Log.e("", "", e);
            }
        }
        // Null-checked because getView can be called without a containing view.
        if (parent != null) {
            parent.setFocusable(true);
            parent.setClickable(true);
            parent.setLongClickable(true);
        }

        // set CheckBox visibility
        CheckBox ck;
        // Finds the selection checkbox again for whichever layout was inflated above and applies
        // the same visibility rule as the branches did.
        if (f.isDirectory()) {
            ck = (CheckBox) convertView.findViewById(R.id.folder_checkbox);
        } else {
            ck = (CheckBox) convertView.findViewById(R.id.file_checkbox);
        }

        if (selectionMode) {
            ck.setVisibility(View.VISIBLE);
        } else {
            ck.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * 设置Item事件
     * @param check CheckBox
     * @param position 位置
     */
    protected abstract void setItemListener(CheckBox check, int position);

    /**
     * 获取复选框选中的Item
     * @return Object
     */
    public final Object[] getCheckedItems() {
        // Returns null rather than an empty array when items is null. Otherwise it collects the
        // Files whose flag is set, in list order; for example, flags {true, false, true} give
        // items 0 and 2.
        Object[] objects = null;
        if (items != null) {
            List files = new ArrayList();
            // Bounded by checkedStates.length, so positions added to items after the array was
            // sized are never reported.
            for (int i = 0; i < checkedStates.length; i++) {
                if (checkedStates[i]) {
                    files.add((File) items.get(i));
                }
            }
            objects = files.toArray();
        }
        return objects;
    }

    /**
     * 清除复选框
     */
    public final void clearChecked() {
        // Sets every flag to false by allocating a new array sized to the current items, which
        // also brings the length back in line with the list.
        if (items != null) {
            checkedStates = new boolean[items.size()];
        } else {
            checkedStates = null;
        }
    }

    @Override
    public int getCount() {
        // Requires items to be non-null.
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift whenever the list changes.
        return position;
    }
}
