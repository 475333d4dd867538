package com.lanrobex.widgets;

/**
 * Told of each new value of a NumberPicker. canceled is true while the typed text is no valid
 * value (empty, unreadable or out of range); getCurrent then still gives the last valid value.
 */
public interface PickerChangeListener {
	/**
	 * Sent for every change, including invalid text; when canceled is true, read getCurrent for
	 * the last valid value rather than the text.
	 */
	void onPickerChanged(NumberPicker picker, boolean fromUser, boolean canceled);
}
