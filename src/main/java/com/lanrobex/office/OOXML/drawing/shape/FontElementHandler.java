/*
 * Matches an element by local name in the namespace registered under id -1000 and routes it to the
 * given handler; the three-argument form also passes bNeedSave to AbstractMatcher.
 */
package com.lanrobex.office.OOXML.drawing.shape;

import com.lanrobex.office.OOXML.AbstractMatcher;
import com.lanrobex.office.OOXML.ElementHandler;

/**
 *
 * a:majorFont和a:minorFont需要被解析
 *
 */
public final class FontElementHandler extends AbstractMatcher {

	public FontElementHandler(String localName, ElementHandler h) {
		super(-1000, localName, h);
	}

	public FontElementHandler(String localName, ElementHandler h, boolean bNeedSave) {
		super(-1000, localName, h, bNeedSave);
	}

}
