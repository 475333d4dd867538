/*
 * Resolves scheme colors through the GradientTarget's theme and stores a finished color as the
 * secondaryColor of the fill style that StyleColorRefHandler prepared.
 */
package com.lanrobex.office.OOXML.drawing.shape;

import com.lanrobex.awt.Color;
import com.lanrobex.office.OOXML.drawing.shape.fill.GradientTarget;
import com.lanrobex.office.OOXML.theme.FillStyle;
import com.lanrobex.office.OOXML.theme.ThemeContext;

final public class ThemeColorResolver implements ColorResolver {

	public ThemeColorResolver(GradientTarget p) {
		source = p;
	}

	GradientTarget source;
	
	/**
	 * Set by StyleColorRefHandler from idx; while it is null, setColor drops the color.
	 */
	FillStyle pendingStyle;

	@Override
	final public void setColor(String name, Color c) {
		if (pendingStyle != null) {
			pendingStyle.secondaryColor = c;
		}

	}

	@Override
	public final Color resolveColor(String valueResolver) {
		return source.getStyle().getColor(valueResolver);
	}

	@Override
	public final ThemeContext getStyle() {
		return source.getStyle();
	}

}
