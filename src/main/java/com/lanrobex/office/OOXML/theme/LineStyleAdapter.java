/*
 * Passes each finished line style from the line element handler to the ThemeContext, appending it
 * to the context's line style list in arrival order.
 */
package com.lanrobex.office.OOXML.theme;

import com.lanrobex.office.OOXML.drawing.shape.LineStyleSink;

public final class LineStyleAdapter implements LineStyleSink {
	
	ThemeContext context;

	public LineStyleAdapter(ThemeContext s) {
		this.context = s;
	}

	@Override
	public final void setLineProperties(LineStyle style) {
		this.context.addLineStyle(style);
	}

	@Override
	public final ThemeContext getStyle() {
		return context;
	}
}
