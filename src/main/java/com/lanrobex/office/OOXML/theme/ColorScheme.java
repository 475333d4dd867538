/*
 * Handles a theme's clrScheme element by giving a child handler to each of its twelve slot
 * elements, dk1 through folHlink, and storing the colors they produce in the shared ThemeContext.
 * Each ColorElementHandler is built with this scheme as its ColorResolver. Colors are stored
 * through setColor and looked up through resolveColor, which applies the context's alias map.
 */
package com.lanrobex.office.OOXML.theme;

import com.lanrobex.awt.Color;
import com.lanrobex.office.OOXML.AbstractMatcher;
import com.lanrobex.office.OOXML.drawing.shape.ColorElementHandler;
import com.lanrobex.office.OOXML.drawing.shape.ColorResolver;
import com.lanrobex.office.OOXML.drawing.shape.FontElementHandler;
import com.lanrobex.office.OOXML.CompositeElementHandler;

public final class ColorScheme extends CompositeElementHandler implements
		ColorResolver {
	
	ThemeContext context;
		
	@Override
	public final void setColor (String name, Color color) {
		// The color is stored under the name exactly as given; no alias mapping is applied when
		// storing.
		context.putColor(name, color);
		
	}

	@Override
	public final Color resolveColor(String name) {
		// Aliases apply here, so a request for "bg1" reads the color stored under "lt1".
		return context.getColor(name);
	}
	
	@Override
	public final ThemeContext getStyle() {
		return context;
	}

	public ColorScheme(ThemeContext theme) {
		super("clrScheme");
		this.context = theme;
		children = new AbstractMatcher[] {
	    		new FontElementHandler("dk1", new ColorElementHandler(this)),
	    		new FontElementHandler("lt1", new ColorElementHandler(this)),
	    		new FontElementHandler("dk2", new ColorElementHandler(this)),
	    		new FontElementHandler("lt2", new ColorElementHandler(this)),
	    		new FontElementHandler("accent1", new ColorElementHandler(this)),
	    		new FontElementHandler("accent2", new ColorElementHandler(this)),
	    		new FontElementHandler("accent3", new ColorElementHandler(this)),
	    		new FontElementHandler("accent4", new ColorElementHandler(this)),
	    		new FontElementHandler("accent5", new ColorElementHandler(this)),
	    		new FontElementHandler("accent6", new ColorElementHandler(this)),
	    		new FontElementHandler("hlink", new ColorElementHandler(this)),
	    		new FontElementHandler("folHlink", new ColorElementHandler(this))
		};
	}
}
