/*
 * Handles objectDefaults by sending its spDef child to a ShapeDefaults, which loads the default
 * shape's properties into the shared context.
 */
package com.lanrobex.office.OOXML.theme;

import com.lanrobex.office.OOXML.AbstractMatcher;
import com.lanrobex.office.OOXML.drawing.shape.FontElementHandler;
import com.lanrobex.office.OOXML.CompositeElementHandler;

public final class ObjectDefaults extends CompositeElementHandler {

	public ObjectDefaults(ThemeContext context) {
		super("objectDefaults");
		children = new AbstractMatcher[] {
				new FontElementHandler("spDef", new ShapeDefaults(context), false) };
	}

}
