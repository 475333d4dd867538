package com.lanrobex.office.OOXML.drawing.wordprocessing;

/**
 * Receives a floating drawing: the relationship id of its picture (null when it shows none), its
 * extent in EMU, whether it lies behind the text, and its horizontal offset in EMU.
 */
public interface AnchorListener {
	/**
	 * width and height are -1 when the drawing had no wp:extent.
	 */
	void onAnchor(String name, int width, int height, boolean behindText, int xOffset);
}
