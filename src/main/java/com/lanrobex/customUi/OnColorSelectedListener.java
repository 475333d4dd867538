/*
 * Callback that receives the color confirmed in a picker dialog.
 */
package com.lanrobex.customUi;

public interface OnColorSelectedListener {
	public void onColorSelected(int color);
}
