/*
 * Receives the FillStyle for each fill parsed here and supplies the theme that resolves colors.
 */
package com.lanrobex.office.OOXML.drawing.shape.fill;

import com.lanrobex.office.OOXML.drawing.StyleProvider;
import com.lanrobex.office.OOXML.theme.FillStyle;

public interface GradientTarget extends StyleProvider {
	public abstract void onGradient(FillStyle g);
}
