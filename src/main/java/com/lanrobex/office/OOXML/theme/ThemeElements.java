/*
 * Handles themeElements by sending clrScheme to a ColorScheme, fontScheme to a FontSchemeHandler
 * and fmtScheme to a FormatScheme. All three get the same ThemeContext, so colors, fonts, and fill
 * and line styles land in one place.
 */
package com.lanrobex.office.OOXML.theme;

import com.lanrobex.office.OOXML.AbstractMatcher;
import com.lanrobex.office.OOXML.CompositeElementHandler;
import com.lanrobex.office.OOXML.drawing.shape.FontElementHandler;
import com.lanrobex.office.OOXML.drawing.shape.FontSchemeHandler;

public final class ThemeElements extends CompositeElementHandler {

	public ThemeElements(ThemeContext context) {
		super("themeElements");
		children = new AbstractMatcher[] {
	    		new FontElementHandler("clrScheme", new ColorScheme(context), true),
	    		new FontElementHandler("fontScheme", new FontSchemeHandler(context)),
	    		new FontElementHandler("fmtScheme", new FormatScheme(context), true) };
	}

}
