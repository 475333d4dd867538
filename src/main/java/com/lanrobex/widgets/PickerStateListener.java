package com.lanrobex.widgets;

/**
 * Told when a NumberPicker turns blank (no value, "leave unchanged") or gets a value again.
 */
public interface PickerStateListener {
	/**
	 * Both the old and the new emptiness are passed, so a listener needs to keep no state of its
	 * own.
	 */
	void onEmptyStateChanged(NumberPicker picker, boolean wasEmpty, boolean isEmpty);
}
