/*
 * Handles a pic element whose nvPicPr, blipFill and spPr children are matched; only blipFill has a
 * handler, a BlipFillElement that is given the shared StringProperty2.
 */
package com.lanrobex.office.OOXML.drawing.shape;

import com.lanrobex.office.OOXML.AbstractMatcher;
import com.lanrobex.office.OOXML.UnsupportedContentHandler;
import com.lanrobex.office.OOXML.drawing.StringProperty2;

final public class PictureHandler extends UnsupportedContentHandler {
	public PictureHandler(StringProperty2 picture) {
		super("pic");
		children = new AbstractMatcher[] {
				new PictureChildHandler("nvPicPr", null),
				new PictureChildHandler("blipFill", new BlipFillElement(picture)),
				new PictureChildHandler("spPr", null) };
	}
}
