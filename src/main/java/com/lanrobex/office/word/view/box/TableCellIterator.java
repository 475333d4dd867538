/*
 * Cursor for a TableCellBox whose getIndex adds the cell's top padding, so content position 12
 * with paddingTop 4 reports 16.
 */
package com.lanrobex.office.word.view.box;

import java.util.ListIterator;

public final class TableCellIterator extends BoxCursor {

	final TableCellBox cell;

	protected TableCellIterator(TableCellBox cell, ListIterator rows, BoxLine line, ListIterator cells, int y, int x) {
		super(cell, rows, line, cells, y, x);
		this.cell = cell;
	}

	@Override
	public final int getIndex() {
		return super.getIndex() + cell.paddingTop;
	}
}
