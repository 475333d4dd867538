package com.lanrobex.office.resource.ids;

import com.nine.word.R;

/**
 * View ids of the error dialog and the colour dialogs.
 */
public final class ViewIds {
	/**
	 * Each field holds the same int as the R.id value it copies.
	 */
	public static final int colorPicker = R.id.colorPicker;
	public static final int customColorButton = R.id.customColorButton;
	public static final int errorTitleText = R.id.errorTitleText;
	public static final int simpleColorPicker = R.id.simpleColorPicker;
	public static final int simpleColorPickerEx = R.id.simpleColorPickerEx;

	private ViewIds() {
	}
}
