/*
 * Adds an input filter to a TextView without dropping the ones it has: a new array one longer is
 * filled with the old filters and then the new one, placed last.
 */
package com.lanrobex.widgets;

import android.text.InputFilter;
import android.widget.TextView;

public final class InputFilters {
	private InputFilters() {
	}

	/**
	 * Appends filter to the filters the view already has.
	 */
	public static void addFilter(TextView view, InputFilter filter) {
		InputFilter[] old = view.getFilters();
		InputFilter[] filters = new InputFilter[old.length + 1];
		System.arraycopy(old, 0, filters, 0, old.length);
		filters[old.length] = filter;
		view.setFilters(filters);
	}
}
