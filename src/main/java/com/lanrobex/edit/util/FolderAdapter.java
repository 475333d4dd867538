/*
 * Supplies the folder rows for the chooser's ListView. Each row shows a folder's name and its
 * absolute path with a trailing slash, on alternating grey and white backgrounds. Outside the
 * root, the constructor inserts a placeholder at index 0 of the caller's own list. Position 0 then
 * stands for the parent folder, and real folders start at index 1.
 */
package com.lanrobex.edit.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanrobex.office.resourceids.R;

import java.io.File;
import java.util.ArrayList;

public final class FolderAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private Context context;
	private ArrayList files;
	private boolean showRoot;
	private File currentDir;

	public FolderAdapter(final Context context, final ArrayList files, final File currentDir, final boolean showRoot) {
		super();
		inflater = LayoutInflater.from(context);
		this.context = context;
		this.files = files;
		this.showRoot = showRoot;
		this.currentDir = currentDir;
		// Outside the root, the first row is a placeholder that leads to the parent folder.
		if (!this.showRoot)
			this.files.add(0, new File(""));
	}

	@Override
	public final int getCount() {
		return files.size();
	}

	@Override
	public final Object getItem(final int position) {
		return files.get(position);
	}

	@Override
	public final long getItemId(final int position) {
		return (long) position;
	}

	@Override
	public final View getView(final int position, final View convertView, final ViewGroup viewGroup) {
		View view;
		FolderViewHolder holder;
		// Inflates a row and caches its child views in a FolderViewHolder tag only when no
		// recycled view is offered. A recycled row reuses its holder, so every field set below
		// must be set on every call.
		if (convertView == null) {
			holder = new FolderViewHolder(this);
			view = inflater.inflate(R.layout.folder_list_item, null);
			holder.titleView = (TextView) view.findViewById(R.id.folder_name);
			holder.subtitleView = (TextView) view.findViewById(R.id.folder_path);
			holder.iconView = (ImageView) view.findViewById(R.id.folder_icon);
			holder.rowView = (LinearLayout) view.findViewById(R.id.folder_row);
			view.setTag(holder);
		}
		else {
			view = convertView;
			holder = (FolderViewHolder) view.getTag();
		}
		if (position == 0 && !showRoot) {
			holder.titleView.setText(R.string.parent_folder);
			String subtitle = "";
			// Drops the last path segment to show the parent path. For example, "/sdcard/Music"
			// splits into "", "sdcard" and "Music", which yields "/sdcard/".
			final String splitUrl[] = currentDir.getAbsolutePath().split("/");
			for (int i = 0; i < splitUrl.length - 1; i++)
				subtitle += splitUrl[i] + "/";

			holder.subtitleView.setText(subtitle);
			holder.iconView.setImageDrawable(context.getResources().getDrawable(R.drawable.parent_folder_icon));
		}
		else {
			holder.titleView.setText(((File) files.get(position)).getName());
			holder.subtitleView.setText((new StringBuilder()).append(((File) files.get(position)).getAbsolutePath()).append("/").toString());
			holder.iconView.setImageDrawable(context.getResources().getDrawable(R.drawable.folder_icon));
		}
		// Odd rows get opaque grey. Even rows get -1, which is 0xffffffff, opaque white.
		if (position % 2 == 1)
			holder.rowView.setBackgroundColor(0xff888888);
		else
			holder.rowView.setBackgroundColor(-1);
		return view;
	}

}
