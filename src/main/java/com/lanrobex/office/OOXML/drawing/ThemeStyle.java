/*
 * Parses a shape's theme style reference block. lnRef goes to a LineStyleRefHandler that writes
 * straight into the ShapeProperties. fillRef and fontRef share one ShapeStyleAdapter, so their
 * color, gradient and typeface land on the same shape.
 */
package com.lanrobex.office.OOXML.drawing;

import com.lanrobex.office.OOXML.AbstractMatcher;
import com.lanrobex.office.OOXML.CompositeElementHandler;
import com.lanrobex.office.OOXML.drawing.shape.FontElementHandler;
import com.lanrobex.office.OOXML.drawing.shape.FontRefHandler;
import com.lanrobex.office.OOXML.drawing.shape.LineStyleRefHandler;
import com.lanrobex.office.OOXML.drawing.shape.StyleColorRefHandler;

public final class ThemeStyle extends CompositeElementHandler {
	public ThemeStyle(ShapeProperties style) {
		super(null);
		ShapeStyleAdapter adapter = new ShapeStyleAdapter(style);
		children = new AbstractMatcher[]{
				new FontElementHandler("lnRef", new LineStyleRefHandler(style)),				
				new FontElementHandler("fillRef", new StyleColorRefHandler(adapter)),
				new FontElementHandler("fontRef", new FontRefHandler(adapter))};
	}
}
