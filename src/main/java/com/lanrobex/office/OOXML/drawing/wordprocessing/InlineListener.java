package com.lanrobex.office.OOXML.drawing.wordprocessing;

/**
 * Receives an inline drawing: the relationship id of its picture (null when it shows none), its
 * extent in EMU and its position.
 */
public interface InlineListener {
	/**
	 * width and height are -1 when the drawing had no wp:extent.
	 */
	void onInline(String name, int width, int height, int position);
}
