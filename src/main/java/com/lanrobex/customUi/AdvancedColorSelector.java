/*
 * A swatch button that opens a SimpleColorPickerDialog when tapped. The dialog is given this view
 * as its listener; onColorSelected stores the color, marks it changed, repaints and fires the
 * view's click listeners.
 */
package com.lanrobex.customUi;

import android.content.Context;
import android.util.AttributeSet;

public class AdvancedColorSelector extends ColorSelectorBase implements OnColorSelectedListener{

	private SimpleColorPickerDialog dialog = null;

	public AdvancedColorSelector(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		enabled = true;
		dialog = SimpleColorPickerDialog.create(context, this);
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
