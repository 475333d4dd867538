/*
 * Supplies the 4-row by 7-column grid of cells in the table size dialog. A cell is shaded when its
 * row and column fall within the counts shown by the row and column pickers.
 */
package com.lanrobex.office.word.dialog;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.lanrobex.office.word.DrawableIds;
import com.lanrobex.widgets.NumberPicker;

final class GridAdapter extends BaseAdapter {
	final TableSizeDialog owner;
	NumberPicker rowPicker;
	NumberPicker columnPicker;
	Context context;

	public GridAdapter(TableSizeDialog ownerDialog, NumberPicker rowPicker,
			NumberPicker columnPicker, Context context) {
		this.owner = ownerDialog;
		this.rowPicker = rowPicker;
		this.columnPicker = columnPicker;
		this.context = context;
	}

	@Override
	public final int getCount() {
		// 28 cells make four rows of seven.
		return 28;
	}

	@Override
	public final Object getItem(int position) {
		return null;
	}

	@Override
	public final long getItemId(int position) {
		return 0;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		ImageView imageView;
		// Recycled views are only restyled; new ones are built as 48 by 48 pixel images.
		if (convertView != null) {
			// Position maps to row position / 7 and column position % 7; with 2 rows and 3 columns
			// picked, position 9 (row 1, column 2) is shaded and position 10 (column 3) is not.
			if ((position / 7 < rowPicker.getCurrent())
					&& (position % 7 < columnPicker.getCurrent())) {
				convertView.setBackgroundResource(DrawableIds.grid_cell_selected);
			} else
				convertView.setBackgroundResource(DrawableIds.grid_cell_normal);
		} else {
			imageView = new ImageView(context);
			imageView.setLayoutParams(new AbsListView.LayoutParams(48, 48));
			if ((position / 7 < rowPicker.getCurrent())
					&& (position % 7 < columnPicker.getCurrent()))
				imageView.setBackgroundResource(DrawableIds.grid_cell_selected);
			else
				imageView.setBackgroundResource(DrawableIds.grid_cell_normal);
			convertView = imageView;
		}
		return convertView;
	}
}
