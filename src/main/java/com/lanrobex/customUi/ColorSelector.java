/*
 * A swatch button that opens a ColorPickerDialog when tapped and takes the chosen color back
 * through onColorSelected, which stores it, repaints and fires click listeners.
 */
package com.lanrobex.customUi;

import android.content.Context;
import android.util.AttributeSet;

public class ColorSelector extends ColorSelectorBase implements OnColorSelectedListener{

	private ColorPickerDialog dialog = null;

	public ColorSelector(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		enabled = true;
		// selectedColor still holds the base constructor's white here, so the dialog is created
		// with white.
		dialog = ColorPickerDialog.create(context, selectedColor, this);
	}

	@Override
	public final void onColorSelected(int color) {
		selectedColor = color;
		colorChanged = true;
		invalidate();
		performClick();
	}

	@Override
	protected final void onSelect() {
		dialog.show();
	}
}
