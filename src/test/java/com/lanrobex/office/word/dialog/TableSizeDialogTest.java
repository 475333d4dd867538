/*
 * Checks that TableSizeDialog takes a table size from typed text, from the pickers' step buttons
 * and from taps on its grid, then passes rows and columns to its TableSizeListener on OK. Here the
 * listener is the test itself, which stores the pair in chosen. Cancel reports nothing, so chosen
 * stays null.
 */
package com.lanrobex.office.word.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.Button;
import android.widget.EditText;

import com.lanrobex.widgets.NumberPicker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class TableSizeDialogTest implements TableSizeListener {
	private int[] chosen;

	@Override
	public void onSizeChosen(int row, int column) {
		chosen = new int[] { row, column };
	}

	private static EditText field(NumberPicker picker) {
		// The test treats child 1 of a picker as its text field, and children 0 and 2 as the minus
		// and plus buttons it clicks below.
		return (EditText) picker.getChildAt(1);
	}

	@Test
	public void typedStepsAndGridChoicesReachTheListenerOnOk() {
		Activity activity = Robolectric.setupActivity(Activity.class);
		TableSizeDialog dialog = TableSizeDialog.create(activity, this);
		dialog.show();
		// Lets queued setup finish before the initial value "2" is read.
		ShadowLooper.idleMainLooper();
		NumberPicker rows = dialog.getRowPicker();
		NumberPicker columns = dialog.getColumnPicker();
		assertEquals("2", field(rows).getText().toString());

		// text that is no number, or out of 1..63, disables OK and keeps the last value
		field(columns).setText("x");
		assertFalse(dialog.getPositiveButton().isEnabled());
		field(columns).setText("64");
		assertFalse(dialog.getPositiveButton().isEnabled());
		// The rejected "64" leaves the column count at its previous value of 2.
		assertEquals(2, columns.getCurrent());
		field(columns).setText("5");
		assertTrue(dialog.getPositiveButton().isEnabled());
		assertEquals(5, columns.getCurrent());

		// "+" steps by one and stops at the upper bound
		rows.setCurrent(63);
		((Button) rows.getChildAt(2)).performClick();
		assertEquals(63, rows.getCurrent());
		((Button) rows.getChildAt(0)).performClick();
		assertEquals(62, rows.getCurrent());

		// a tap on grid cell 9 (row 1, column 2 of a 7-wide grid) sets 2 rows by 3 columns
		dialog.gridView.performItemClick(null, 9, 0);
		assertEquals("3", field(columns).getText().toString());

		dialog.getPositiveButton().performClick();
		assertEquals(2, chosen[0]);
		assertEquals(3, chosen[1]);
		assertFalse(dialog.isShowing());
	}

	@Test
	public void cancelReportsNothing() {
		Activity activity = Robolectric.setupActivity(Activity.class);
		TableSizeDialog dialog = TableSizeDialog.create(activity, this);
		dialog.show();
		// Uses the dialog's own negative button rather than an AlertDialog button constant.
		dialog.findViewById(com.lanrobex.office.word.ResourceIds.dialogNegativeButton).performClick();
		assertFalse(dialog.isShowing());
		assertNull(chosen);
	}
}
