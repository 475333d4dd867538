/*
 * Receives each fill style a fill handler finishes and appends it to one of the ThemeContext's two
 * fill lists, chosen by target.
 */
package com.lanrobex.office.OOXML.theme;

import com.lanrobex.office.OOXML.drawing.shape.fill.GradientTarget;

public final class FillStyleAdapter implements GradientTarget {
	
	ThemeContext context;
	int target;
	
	@Override
	public final void onGradient(FillStyle style) {
		// Zero, which the constructor sets, selects the main fill list; any other value selects
		// the background fill list.
		if (0 == target) {
			this.context.addFillStyle(style);
		}
		else {
			this.context.addBgFillStyle(style);
		}
	}

	@Override
	public final ThemeContext getStyle() {
		return context;
	}
	
	
	public FillStyleAdapter(ThemeContext style) {
		context = style;
		target = 0;
	}
}
