/*
 * Root handler for the theme element; it passes themeElements and objectDefaults to handlers that
 * all write into one shared ThemeContext, and ThemePart returns it as the parse root.
 */
package com.lanrobex.office.OOXML.theme;

import com.lanrobex.office.OOXML.AbstractMatcher;
import com.lanrobex.office.OOXML.CompositeElementHandler;
import com.lanrobex.office.OOXML.drawing.shape.FontElementHandler;

public final class Theme extends CompositeElementHandler {
	
	public Theme(ThemeContext context) {
		super("theme");
		children = new AbstractMatcher[] {
				new FontElementHandler("themeElements",
		    		new ThemeElements(context), true),
				new FontElementHandler("objectDefaults",
			    		new ObjectDefaults(context), false)
		};
	}

}
