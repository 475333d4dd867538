/*
 * Receives gradient stops as position and color pairs, and resolves color references by name.
 */
package com.lanrobex.office.OOXML.drawing.shape.fill;

import com.lanrobex.awt.Color;
import com.lanrobex.office.OOXML.drawing.StyleProvider;

public interface ColorTarget extends StyleProvider {
	public abstract Color colorOf(String uri);

	public abstract void setColor(int position, Color gradient);
}
