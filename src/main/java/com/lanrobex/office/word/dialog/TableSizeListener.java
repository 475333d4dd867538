/*
 * Callback receiving the row and column counts picked in TableSizeDialog.
 */
package com.lanrobex.office.word.dialog;

public interface TableSizeListener {
	void onSizeChosen(int row, int column);
}
