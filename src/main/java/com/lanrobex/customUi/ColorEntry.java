/*
 * Holds one palette cell: an ARGB color int and whether that cell can be selected.
 */
package com.lanrobex.customUi;

final class ColorEntry {
	public int color = 0;
	public boolean selectable = false;

	ColorEntry() {
	}

	ColorEntry(int color, boolean selectable) {
		this.color = color;
		this.selectable = selectable;
	}
}
