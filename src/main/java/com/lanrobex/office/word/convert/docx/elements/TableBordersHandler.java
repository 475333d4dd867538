package com.lanrobex.office.word.convert.docx.elements;

import com.lanrobex.office.OOXML.AbstractMatcher;
import com.lanrobex.office.OOXML.CompositeElementHandler;
import com.lanrobex.office.OOXML.theme.ThemeContext;
import com.lanrobex.office.word.convert.docx.common.HighlightElement;

/**
 * Routes each side of tblBorders or tcBorders to its own BorderHandler, as ParagraphBordersElement
 * does for pBdr. The element name is not checked, so one class serves both.
 */
public final class TableBordersHandler extends CompositeElementHandler {
	public TableBordersHandler(BorderListener owner, ThemeContext themeContext) {
		super(null);
		String[] sides = { "top", "left", "bottom", "right", "insideH", "insideV",
				"tl2br", "tr2bl" };
		this.children = new AbstractMatcher[sides.length];
		for (int i = 0; i < sides.length; i++) {
			// Each side gets its own BorderHandler sharing owner and theme. The diagonals tl2br
			// and tr2bl are routed like the other sides.
			this.children[i] = new HighlightElement(sides[i], new BorderHandler(owner, themeContext));
		}
	}
}
