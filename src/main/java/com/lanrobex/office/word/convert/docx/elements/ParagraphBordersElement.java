/*
 * Composite handler for "pBdr" that gives each of its six edge children (top, left, bottom, right,
 * between and bar) its own BorderHandler, all sharing one owner and one theme context.
 * ParagraphElement, the owner in this package, stores each edge's border under a separate key in
 * addBorder.
 */
package com.lanrobex.office.word.convert.docx.elements;

import com.lanrobex.office.OOXML.AbstractMatcher;
import com.lanrobex.office.OOXML.CompositeElementHandler;
import com.lanrobex.office.OOXML.theme.ThemeContext;
import com.lanrobex.office.word.convert.docx.common.HighlightElement;

public final class ParagraphBordersElement extends CompositeElementHandler {
	public ParagraphBordersElement(BorderListener owner, ThemeContext themeContext) {
		super("pBdr");
		this.children = new AbstractMatcher[] {
				new HighlightElement("top", new BorderHandler(owner, themeContext)),
				new HighlightElement("left", new BorderHandler(owner, themeContext)),
				new HighlightElement("bottom", new BorderHandler(owner, themeContext)),
				new HighlightElement("right", new BorderHandler(owner, themeContext)),
				new HighlightElement("between", new BorderHandler(owner, themeContext)),
				new HighlightElement("bar", new BorderHandler(owner, themeContext)) };
	}
}
