package com.lanrobex.office.word.convert.docx.elements;

import com.lanrobex.office.OOXML.AbstractMatcher;
import com.lanrobex.office.OOXML.CompositeElementHandler;
import com.lanrobex.office.word.convert.docx.common.HighlightElement;

/**
 * Routes the sides (start and end being left and right) of a cell margin element (tblCellMar, tcMar) to WidthElementHandlers that
 * pass the side name to the listener.
 */
public final class BorderSideHandler extends CompositeElementHandler {
	public BorderSideHandler(WidthListener listener, String elementName) {
		super(elementName);
		// start and end are matched next to left and right, so both spellings reach the listener,
		// each under its own side name.
		String[] sides = { "top", "left", "bottom", "right", "start", "end" };
		this.children = new AbstractMatcher[sides.length];
		for (int i = 0; i < sides.length; i++) {
			this.children[i] = new HighlightElement(sides[i], new WidthElementHandler(listener, sides[i]));
		}
	}
}
