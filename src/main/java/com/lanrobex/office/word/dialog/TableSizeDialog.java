/*
 * Dialog for picking a table's row and column counts, with two number pickers and a 4 by 7 preview
 * grid. Picker changes enable or disable OK and redraw the grid through GridAdapter. Taps on the
 * grid set the pickers through GridItemClickListener. OK sends the counts to the
 * TableSizeListener, any button closes the dialog, and dismissing it drops the listener.
 */
package com.lanrobex.office.word.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;

import com.lanrobex.office.word.Layouts;
import com.lanrobex.office.word.ResourceIds;
import com.lanrobex.office.word.ResourceStrings;
import com.lanrobex.widgets.NumberPicker;
import com.lanrobex.widgets.PickerChangeListener;

public final class TableSizeDialog extends ButtonDialog implements
		DialogInterface.OnClickListener, DialogInterface.OnDismissListener,
		PickerChangeListener {

	/**
	 * secondPickerChanged follows the row picker and firstPickerChanged the column picker; each
	 * holds the canceled flag from that picker's last change.
	 */
	boolean secondPickerChanged = false;
	boolean firstPickerChanged = false;

	@Override
	public final void onPickerChanged(NumberPicker picker, boolean fromUser, boolean canceled) {
		if (picker != getRowPicker())
			firstPickerChanged = canceled;
		else
			secondPickerChanged = canceled;
		Button b = getPositiveButton();
		// OK stays enabled only while neither picker's last change was canceled.
		b.setEnabled((!secondPickerChanged && !firstPickerChanged));
		((BaseAdapter) gridView.getAdapter()).notifyDataSetChanged();
	}

	GridView gridView;

	public static TableSizeDialog create(Context context,
			TableSizeListener listener) {
		TableSizeDialog tableSizeDialog = new TableSizeDialog(context, listener);
		tableSizeDialog.setOnDismissListener(tableSizeDialog);
		return tableSizeDialog;
	}

	private TableSizeDialog(Context context, TableSizeListener listener) {
		super(context);
		this.listener = listener;
	}

	private TableSizeListener listener;

	final NumberPicker getRowPicker() {
		// Looks the view up on every call; this works only once onCreate has set the content view.
		return (NumberPicker) findViewById(ResourceIds.row_picker);
	}

	final NumberPicker getColumnPicker() {
		return (NumberPicker) findViewById(ResourceIds.column_picker);
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		if (which == DialogInterface.BUTTON_POSITIVE) {
			// Reported values are picker counts from 1 to 63, passed row first.
			int column = getColumnPicker().getCurrent();
			int row = getRowPicker().getCurrent();
			if (listener != null) {
				listener.onSizeChosen(row, column);
			}
		}
		dismiss();
	}

	@Override
	protected final void onCreate(Bundle savedInstanceState) {
		Context context = getContext();
		View v = LayoutInflater.from(context).inflate(Layouts.table_size_dialog, null);
		setContentView(v);
		setPositiveButton(context.getString(ResourceStrings.ok), this);
		setNegativeButton(context.getString(ResourceStrings.cancel), this);
		super.onCreate(savedInstanceState);
		gridView = (GridView) findViewById(ResourceIds.table_grid);
		GridAdapter adapter = new GridAdapter(this,
				getRowPicker(), getColumnPicker(), context);
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(new GridItemClickListener(this));
		getColumnPicker().setFormatter(NumberPicker.DEFAULT_FORMATTER);
		getRowPicker().setFormatter(NumberPicker.DEFAULT_FORMATTER);
		// The pickers allow 1 to 63, though the grid previews at most 4 rows and 7 columns.
		getColumnPicker().setRange(1, 63);
		getRowPicker().setRange(1, 63);
		getColumnPicker().setCurrent(2);
		getRowPicker().setCurrent(2);
		// Change listeners are attached last, so the setup calls above do not reach
		// onPickerChanged.
		getColumnPicker().setOnChangeListener(this);
		getRowPicker().setOnChangeListener(this);
	}

	@Override
	public final void onDismiss(DialogInterface dialog) {
		// Dropping the listener means no size is reported after dismissal.
		listener = null;
	}

}
