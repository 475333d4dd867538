package com.lanrobex.handwriting.explorer.adapter;

import android.content.Context;
import android.widget.CheckBox;

import java.util.List;

/**
 * Match Activity Select Adapter
 */
public final class ActivitySelectAdapter extends FileListAdapter {
	/**
	 * Construct Constructor
	 * @param context Context
	 * @param items File Items
	 */
	public ActivitySelectAdapter(Context context, List items) {
		super(context, items);
	}

	@Override
	protected final void setItemListener(CheckBox check, int position) {
		// Unlike ItemSelectAdapter, this star listener also tells the hosting activity after each
		// change.
		check.setOnCheckedChangeListener(new ActivityItemListener(this, position));
	}
}
