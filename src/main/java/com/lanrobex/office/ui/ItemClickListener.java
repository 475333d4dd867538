/*
 * Maps a clicked row to its string resource id by position and hands that id to the activity, so
 * the row order must match itemIds.
 */
package com.lanrobex.office.ui;

import android.view.View;
import android.widget.AdapterView;

final class ItemClickListener implements AdapterView.OnItemClickListener {
	final StringListActivity activity;

	ItemClickListener(StringListActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemClick(AdapterView parent, View view, int position, long id) {
		activity.onItemSelected(activity.itemIds[position]);
	}
}
