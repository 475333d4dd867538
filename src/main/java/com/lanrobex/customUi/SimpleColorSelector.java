/*
 * Opens a reused palette dialog when selected; a confirmed color is stored, the widget is redrawn
 * and its click listeners are fired.
 */
package com.lanrobex.customUi;

import android.content.Context;
import android.util.AttributeSet;

public class SimpleColorSelector extends ColorSelectorBase implements
		OnColorChangedListener {

	private SimpleColorSelectorDialog dialog;

	public SimpleColorSelector(Context context, AttributeSet attrs) {
		super(context, attrs);
		dialog = SimpleColorSelectorDialog.create(context, this);
	}

	@Override
	public final void onColorChanged(int color, boolean useAlpha) {
		selectedColor = color;
		// The dialog's flag is kept in the inherited enabled field.
		enabled = useAlpha;
		colorChanged = true;
		invalidate();
		performClick();
	}

	@Override
	protected final void onSelect() {
		dialog.show();
	}
}
