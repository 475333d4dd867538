/*
 * Receives a finished color under its element's name, and looks up scheme color names for
 * ColorElementHandler.
 */
package com.lanrobex.office.OOXML.drawing.shape;

import com.lanrobex.awt.Color;
import com.lanrobex.office.OOXML.drawing.StyleProvider;

public interface ColorResolver extends StyleProvider {

	void setColor(String elementName, Color color);

	Color resolveColor(String valueResolver);

}
