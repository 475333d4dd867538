package com.lanrobex.office.OOXML.theme;

import com.lanrobex.office.OOXML.AbstractMatcher;
import com.lanrobex.office.OOXML.drawing.shape.FontElementHandler;
import com.lanrobex.office.OOXML.mainStream;

/**
 * Only spDef is handled. ShapeDefaults copies its result into the context.
 */
public final class ObjectDefaults extends mainStream {

	public ObjectDefaults(ThemeContext context) {
		super("objectDefaults");
		children = new AbstractMatcher[] {
				new FontElementHandler("spDef", new ShapeDefaults(context), false) };
	}

}
