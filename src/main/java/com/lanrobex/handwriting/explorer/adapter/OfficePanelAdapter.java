/*
 * Supplies a fixed three-row list, each row showing an icon, a title and a description loaded from
 * resources in the constructor. Indexes 0, 1 and 2 of three parallel arrays hold the recent,
 * starred and local entries, and getView reads all three arrays at the same position. Rows are
 * recycled: the first build of a view stores a ViewHolder in its tag, and later calls reuse it.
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

/**
 * oliveoffice的icon显示
 */
public final class OfficePanelAdapter extends BaseAdapter {
	/**
	 * 数据总数
	 */
	private final int count = 3;
	/**
	 * 标题数组
	 */
	private String[] titles = new String[count];
	/**
	 * 文本数组
	 */
	private String[] descriptions = new String[count];
	/**
	 * 图标数组
	 */
	private int[] icons = new int[count];
	/**
	 * 上下文
	 */
	private Context context;
	private LayoutInflater inflater;

	/**
	 * 初始化OfficePanelAdapter
	 * @param c 上下文
	 */
	public OfficePanelAdapter(Context c) {
		this.context = c;
		inflater = LayoutInflater.from(this.context);
		// The three arrays must stay aligned by index. Adding a row means raising count and
		// filling every array at the new index.
		descriptions[0] = context.getString(R.string.office_panel_desc_recent);
		descriptions[1] = context.getString(R.string.office_panel_desc_star);
		descriptions[2] = context.getString(R.string.office_panel_desc_local);
		titles[0] = context.getString(R.string.office_panel_recent_file);
		titles[1] = context.getString(R.string.office_panel_star_file);
		titles[2] = context.getString(R.string.office_panel_local_file);
		icons[0] = R.drawable.public_panel_icon_recent;
		icons[1] = R.drawable.public_panel_icon_star;
		icons[2] = R.drawable.public_panel_icon_local;
	}

	@Override
	public final int getCount() {
		return count;
	}

	@Override
	public final Object getItem(int position) {
		// The item for a position is its title string.
		return titles[position];
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Recycled views already carry a ViewHolder in their tag, so findViewById runs only when a
		// row is first inflated.
		if (convertView == null) {
			holder = new ViewHolder(this);
			convertView = inflater.inflate(R.layout.public_office_list_row, null);
			holder.icon = (ImageView) convertView.findViewById(R.id.office_list_icon);
			holder.title = (TextView) convertView.findViewById(R.id.office_list_title);
			holder.detail = (TextView) convertView.findViewById(R.id.office_list_detail);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.icon.setImageResource(icons[position]);
		holder.title.setText(titles[position]);
		holder.detail.setText(descriptions[position]);
		return convertView;
	}

}
