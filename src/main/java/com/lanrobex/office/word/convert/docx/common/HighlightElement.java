package com.lanrobex.office.word.convert.docx.common;

import com.lanrobex.office.OOXML.AbstractMatcher;
import com.lanrobex.office.OOXML.ElementHandler;

/**
 * Matches a child element by its tag name and passes it to the given handler.
 */
public final class HighlightElement extends AbstractMatcher {

	/**
	 * The name aside, this matcher is used for any child tag, for example pStyle, numPr and the
	 * sectPr children.
	 */
	public HighlightElement(String tagName, ElementHandler elementHandler) {
		super(-1, tagName, elementHandler);
	}

}
