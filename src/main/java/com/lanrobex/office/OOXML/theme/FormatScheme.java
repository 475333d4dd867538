/*
 * Handles fmtScheme by sending its fill style list to a FillStyleList and its line style list to a
 * LineStyleList. Both write into the same context, appending styles in document order, so that
 * order becomes the index getFillStyle and getLineStyle read.
 */
package com.lanrobex.office.OOXML.theme;

import com.lanrobex.office.OOXML.AbstractMatcher;
import com.lanrobex.office.OOXML.drawing.shape.FontElementHandler;
import com.lanrobex.office.OOXML.CompositeElementHandler;

public final class FormatScheme extends CompositeElementHandler {


	public FormatScheme(ThemeContext context) {
		super("fmtScheme");
		children = new AbstractMatcher[] {
				new FontElementHandler("fillStyleLst", new FillStyleList(new FillStyleAdapter(context)), true),
				new FontElementHandler("lnStyleLst", new LineStyleList(context), true) };
	}

}
