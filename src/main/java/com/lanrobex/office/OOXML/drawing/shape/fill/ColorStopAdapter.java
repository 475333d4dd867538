/*
 * Adapts a ColorTarget to the ColorResolver interface for one gradient stop. setColor ignores the
 * id and forwards the color together with the stored position, while color lookups and the style
 * go straight to the target.
 */
package com.lanrobex.office.OOXML.drawing.shape.fill;

import com.lanrobex.awt.Color;
import com.lanrobex.office.OOXML.drawing.shape.ColorResolver;
import com.lanrobex.office.OOXML.theme.ThemeContext;

public final class ColorStopAdapter implements ColorResolver {
	/**
	 * Set by GradientStop before each stop is parsed; if a stop has no pos, the previous stop's
	 * value is kept.
	 */
	int position;
	ColorTarget target;
	public ColorStopAdapter(ColorTarget target){
		this.target=target;
	}

	@Override
	public void setColor(String id, Color c) {
		target.setColor(position,c);
	}

	@Override
	public Color resolveColor(String id) {
		return target.colorOf(id);
	}

	@Override
	public ThemeContext getStyle() {
		return target.getStyle();
	}
}
