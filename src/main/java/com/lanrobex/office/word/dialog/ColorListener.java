/*
 * Callback that receives the colour chosen in a picker, as an ARGB int.
 */
package com.lanrobex.office.word.dialog;

public interface ColorListener {
	void onColorSelected(int color);
}
