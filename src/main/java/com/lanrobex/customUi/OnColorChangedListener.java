/*
 * Callback that receives a chosen color together with a useAlpha flag.
 */
package com.lanrobex.customUi;

public interface OnColorChangedListener {
	public void onColorChanged(int color, boolean useAlpha);
}
