/*
 * Resolves scheme colors through the sink's theme and writes a finished color into the line style
 * that LineStyleRefHandler prepared.
 */
package com.lanrobex.office.OOXML.drawing.shape;

import com.lanrobex.awt.Color;
import com.lanrobex.office.OOXML.theme.LineStyle;
import com.lanrobex.office.OOXML.theme.ThemeContext;

final public class LineColorResolver implements ColorResolver {

	public LineColorResolver(LineStyleSink p) {
		sink = p;
	}

	LineStyleSink sink;
	LineStyle lineStyle;

	/**
	 * The element name is ignored; when no line style has been prepared, the color is dropped.
	 */
	@Override
	public final void setColor(String name, Color c) {
		if (lineStyle != null) {
			lineStyle.color = c;
		}
	}

	@Override
	public final Color resolveColor(String valueResolver) {
		return sink.getStyle().getColor(valueResolver);
	}

	@Override
	final public ThemeContext getStyle() {
		return sink.getStyle();
	}

}
