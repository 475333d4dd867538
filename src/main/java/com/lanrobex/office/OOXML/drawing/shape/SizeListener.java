/*
 * Callback receiving a parsed width and height pair.
 */
package com.lanrobex.office.OOXML.drawing.shape;

public interface SizeListener {
	public void setSize(int cx, int cy);
}
