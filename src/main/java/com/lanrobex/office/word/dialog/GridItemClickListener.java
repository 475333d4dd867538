/*
 * Handles a tap on a table grid cell: shades the rectangle from the top-left cell to the tapped
 * one and sets both pickers to match.
 */
package com.lanrobex.office.word.dialog;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.lanrobex.office.word.DrawableIds;

final class GridItemClickListener implements OnItemClickListener {

	final TableSizeDialog dialog;

	GridItemClickListener(TableSizeDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onItemClick(final AdapterView parent, final View view,
			final int position, final long rowid) {
		// the grid has 7 columns
		int row = position / 7;
		int column = position % 7;
		// Only the children currently attached to the grid are restyled.
		for (int i = 0; i < dialog.gridView.getChildCount(); i++) {
			if (i / 7 <= row && i % 7 <= column)
				dialog.gridView.getChildAt(i).setBackgroundResource(
						DrawableIds.grid_cell_selected);
			else
				dialog.gridView.getChildAt(i).setBackgroundResource(
						DrawableIds.grid_cell_normal);
		}
		// Pickers count from 1, so tapping position 16 (row 2, column 2) sets a 3 by 3 table.
		dialog.getColumnPicker().setCurrent(column + 1);
		dialog.getRowPicker().setCurrent(row + 1);
	}

}
