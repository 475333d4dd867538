/*
 * Shows a list of storage path strings, choosing an icon and labels by looking for words in the
 * lowercased path. Paths containing "usb" show their last path segment with a USB description.
 * Paths containing "sdcard" show a fixed SD card name. Any other path is shown in full with the SD
 * card description. Each row is inflated fresh from the folder layout, so convertView is never
 * reused.
 */
package com.lanrobex.handwriting.explorer.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nine.word.R;

import java.util.ArrayList;

/**
 * 存储位置列表的ListAdapter
 */
public final class StorageListAdapter extends BaseAdapter {

	/**
	 * 上下文
	 */
	Context context;
	LayoutInflater inflater;
	/**
	 * 存储路径
	 */
	ArrayList paths;

	/**
	 * 初始化StorageListAdapter
	 * 
	 * @param mContext
	 *            上下文
	 * @param pathlist
	 *            存储路径
	 */
	public StorageListAdapter(Context mContext, ArrayList pathlist) {
		this.context = mContext;
		this.inflater = LayoutInflater.from(this.context);
		this.paths = pathlist;
	}

	@Override
	public final int getCount() {
		// Requires paths to be non-null.
		return paths.size();
	}

	@Override
	public final Object getItem(int position) {
		// Returns null for every position, so callers must read paths themselves to know which
		// entry was picked.
		return null;
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {

		String path = (String) paths.get(position);
		// Only the matching is case-insensitive; the displayed name still uses the path as given.
		String p = path.toLowerCase();

		// "usb" is tested first, so a path containing both words, such as /mnt/sdcard/usb1, is
		// shown as USB.
		if (p.contains("usb")) {
			convertView = inflater.inflate(R.layout.public_office_folder_item, null);
			ImageView img = (ImageView) convertView.findViewById(R.id.folder_img);
			img.setImageResource(R.drawable.public_panel_icon_external_usb);
			TextView tvName = (TextView) convertView.findViewById(R.id.folder_name);
			TextView tvdes = (TextView) convertView.findViewById(R.id.folder_absolute_path);
			// Takes the text after the last slash, so /mnt/usb_storage gives usb_storage. A path
			// with no slash is shown whole, because lastIndexOf returns -1 and the substring
			// starts at 0. A trailing slash gives an empty name.
			tvName.setText(path.substring(path.lastIndexOf("/") + 1, path.length()));
			tvdes.setText(context.getString(R.string.external_storage_usb));

		} else if (p.contains("sdcard")) {
			convertView = inflater.inflate(R.layout.public_office_folder_item, null);
			ImageView img = (ImageView) convertView.findViewById(R.id.folder_img);
			img.setImageResource(R.drawable.public_panel_icon_external_sdcard);
			TextView tvName = (TextView) convertView.findViewById(R.id.folder_name);
			TextView tvdes = (TextView) convertView.findViewById(R.id.folder_absolute_path);
			tvName.setText(context.getString(R.string.storage_sdcard));
			tvdes.setText(context.getString(R.string.external_storage_sdcard));

		} else {
			convertView = inflater.inflate(R.layout.public_office_folder_item, null);
			ImageView img = (ImageView) convertView.findViewById(R.id.folder_img);
			img.setImageResource(R.drawable.public_panel_icon_external_unknown);
			TextView tvName = (TextView) convertView.findViewById(R.id.folder_name);
			TextView tvdes = (TextView) convertView.findViewById(R.id.folder_absolute_path);
			tvName.setText(path);
			tvdes.setText(context.getString(R.string.external_storage_sdcard));
		}
		return convertView;
	}

}
