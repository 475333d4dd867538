/*
 * Forwards theme fill and font callbacks to a ShapeProperties. A color, with its name dropped,
 * becomes the shape's color, a gradient goes to onGradient, and a typeface becomes the shape's
 * name. Color names are resolved against the shape's current theme.
 */
package com.lanrobex.office.OOXML.drawing;

import com.lanrobex.awt.Color;
import com.lanrobex.office.OOXML.drawing.shape.FontNameSink;
import com.lanrobex.office.OOXML.drawing.shape.fill.GradientTarget;
import com.lanrobex.office.OOXML.theme.FillStyle;
import com.lanrobex.office.OOXML.theme.ThemeContext;

final class ShapeStyleAdapter implements GradientTarget, FontNameSink {
	ShapeProperties shape;
	public ShapeStyleAdapter(ShapeProperties shape) {
		this.shape = shape;
	}
	@Override
	public final void setColor(String colorName, Color color) {
		shape.setColor(color);
	}
	@Override
	public final void onGradient(FillStyle style) {
		shape.onGradient(style);
	}
	@Override
	public final Color resolveColor(String colorName) {
		return shape.getStyle().getColor(colorName);
	}
	@Override
	public final ThemeContext getStyle() {
		return shape.getStyle();
	}
	@Override
	public final void setTypeface(String name) {
		shape.setName(name);
	}
}
