package com.lanrobex.office.OOXML.drawing.shape;

import com.lanrobex.office.OOXML.NamedWrapperHandler;

/**
 * Wraps graphicData inside a graphic element for the owner.
 */
final public class GraphicHandler extends NamedWrapperHandler {
	public GraphicHandler(PictureSink owner) {
		super("graphic", new GraphicDataHandler(owner));
	}

}
