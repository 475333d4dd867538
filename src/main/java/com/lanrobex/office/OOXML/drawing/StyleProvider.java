package com.lanrobex.office.OOXML.drawing;

import com.lanrobex.office.OOXML.theme.StyleSource;

/**
 * Supplies the StyleSource that theme colors and styles are resolved against.
 */
public interface StyleProvider {
	public StyleSource getStyle();
}
