/*
 * Callback receiving four integer insets in top, left, bottom, right order.
 */
package com.lanrobex.office.OOXML.drawing.shape;

public interface RectListener {
	public abstract void setInsets(final int top, final int left,
			final int bottom, final int right);
}
