package com.lanrobex.office.OOXML.drawing;

import com.lanrobex.office.OOXML.theme.ThemeContext;

/**
 * Supplies the ThemeContext that theme colors and styles are resolved against.
 */
public interface StyleProvider {
	public ThemeContext getStyle();
}
