/*
 * Receives the line style built from a theme reference, and supplies the theme through
 * StyleProvider.
 */
package com.lanrobex.office.OOXML.drawing.shape;

import com.lanrobex.office.OOXML.drawing.StyleProvider;
import com.lanrobex.office.OOXML.theme.LineStyle;

public interface LineStyleSink extends StyleProvider {

	void setLineProperties(LineStyle lineStyle);

}
