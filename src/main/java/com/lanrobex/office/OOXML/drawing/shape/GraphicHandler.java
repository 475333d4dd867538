/*
 * Wires a graphic element to a GraphicDataHandler that reports to the given sink.
 */
package com.lanrobex.office.OOXML.drawing.shape;

import com.lanrobex.office.OOXML.DirectElementHandler;

final public class GraphicHandler extends DirectElementHandler {
	public GraphicHandler(PictureSink owner) {
		super("graphic", new GraphicDataHandler(owner));
	}

}
