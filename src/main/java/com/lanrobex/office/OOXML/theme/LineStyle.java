/*
 * Holds one theme line style; width, cap and compound start at -1, which is also what
 * ThemeContext.getLineStyle returns for an out-of-range index.
 */
package com.lanrobex.office.OOXML.theme;

import com.lanrobex.awt.Color;

public final class LineStyle {
	
	public int width;
	public int compound;
	public int cap;
	
	public Color color;
	
	public LineStyle() {
		this.width = -1;
		this.cap = -1;
		this.compound = -1;
	}
}
