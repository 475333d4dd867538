/*
 * Matches a picture child by local name in the namespace with id -1002, always passing true as
 * AbstractMatcher's extra flag.
 */
package com.lanrobex.office.OOXML.drawing.shape;

import com.lanrobex.office.OOXML.AbstractMatcher;
import com.lanrobex.office.OOXML.ElementHandler;

final public class PictureChildHandler extends AbstractMatcher {

	public PictureChildHandler(String localName, ElementHandler h) {
		super(-1002, localName, h, true);
	}

}
