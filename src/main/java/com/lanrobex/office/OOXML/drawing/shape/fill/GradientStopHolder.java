/*
 * Collects one solid color for GradientStopList. Each reported color replaces gradient with a new
 * index 0 FillStyle whose secondaryColor is that color, so only the last color is kept. Lookups
 * use the owner's theme.
 */
package com.lanrobex.office.OOXML.drawing.shape.fill;

import com.lanrobex.awt.Color;
import com.lanrobex.office.OOXML.drawing.shape.ColorResolver;
import com.lanrobex.office.OOXML.theme.FillStyle;
import com.lanrobex.office.OOXML.theme.ThemeContext;

public final class GradientStopHolder implements ColorResolver {
	/**
	 * Null until the first color is reported.
	 */
	FillStyle gradient;
	GradientTarget owner;
	GradientStopHolder(GradientTarget owner) {
		this.owner=owner;
	}
	@Override
	public void setColor(String id, Color c) {
		FillStyle style = new FillStyle();
		style.index=0;
		style.secondaryColor=c;
		gradient=style;
	}

	@Override
	public Color resolveColor(String id) {
		return owner.getStyle().getColor(id);
	}

	@Override
	public ThemeContext getStyle() {
		return owner.getStyle();
	}
}
