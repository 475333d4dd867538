/*
 * Checks that the name dialog enables OK only for names that pass its rule, ignores Enter in the
 * name field, and on OK hands the trimmed name to the callback and closes. The callback saves
 * whatever it receives in accepted, which stays null until OK is pressed.
 */
package com.lanrobex.office.word.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;

import com.lanrobex.office.word.ResourceIds;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NameInputDialogTest {
	private String accepted;

	@Test
	public void okOnlyForAValidNameAndTheTrimmedNameIsAccepted() {
		Activity activity = Robolectric.setupActivity(Activity.class);
		ButtonDialog dialog = (ButtonDialog) NameInputDialog.create(activity, new StringCallback() {
			@Override
			public void accept(String s) {
				accepted = s;
			}
		});
		dialog.show();
		EditText name = (EditText) dialog.findViewById(ResourceIds.name_edit);
		name.setText("");
		// An empty name, one starting with a digit, and one containing a hyphen each keep OK
		// disabled.
		assertFalse(dialog.getPositiveButton().isEnabled());
		name.setText("1abc");
		assertFalse(dialog.getPositiveButton().isEnabled());
		name.setText("a-b");
		assertFalse(dialog.getPositiveButton().isEnabled());
		// Letters, an underscore and a digit are accepted, and the surrounding spaces do not count
		// against the name.
		name.setText("  ab_1 ");
		// Enter adds no line break to the name (the field is a HandleEnterEditText)
		name.setSelection(name.length());
		name.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_ENTER));
		// The text is unchanged after Enter, so no newline was inserted.
		assertEquals("  ab_1 ", name.getText().toString());
		assertTrue(dialog.getPositiveButton().isEnabled());
		// Typing a valid name alone does not call the callback.
		assertNull(accepted);
		dialog.getPositiveButton().performClick();
		// The callback gets the name without its leading and trailing spaces.
		assertEquals("ab_1", accepted);
		assertFalse(dialog.isShowing());
	}
}
