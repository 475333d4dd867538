package com.lanrobex.office.resource.ids;

import com.nine.word.R;

/**
 * Layout ids of the error dialog and the colour dialogs.
 */
public final class LayoutIds {
	/**
	 * Each field holds the same int as the R.layout id it copies.
	 */
	public static final int colorPickerDialog = R.layout.color_picker_dialog;
	public static final int errorDialogTitle = R.layout.error_dialog_title;
	public static final int simpleColorPickerDialog = R.layout.simple_color_picker_dialog;
	public static final int simpleColorSelectorDialog = R.layout.simple_color_selector_dialog;

	private LayoutIds() {
	}
}
