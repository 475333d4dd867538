/*
 * Gathers one drawing frame's extent and picture id. The extent child's SizeElement calls setSize,
 * and the graphic child's GraphicHandler calls setImageId, both on this handler. onElementEnd then
 * hands the collected values to the subclass through onFrame.
 */
package com.lanrobex.office.OOXML.drawing.wordprocessing;

import com.lanrobex.office.OOXML.AbstractMatcher;
import com.lanrobex.office.OOXML.CompositeElementHandler;
import com.lanrobex.office.OOXML.OOXMLException;
import com.lanrobex.office.OOXML.XmlPartParser;
import com.lanrobex.office.OOXML.drawing.shape.GraphicHandler;
import com.lanrobex.office.OOXML.drawing.shape.PictureSink;
import com.lanrobex.office.OOXML.drawing.shape.SizeElement;
import com.lanrobex.office.OOXML.drawing.shape.SizeListener;

import org.xml.sax.Attributes;

/**
 * What wp:inline and wp:anchor (namespace id -1001) share: wp:extent and the picture of
 * a:graphic. Other children are skipped. onFrame runs at the element's end.
 */
abstract class GraphicFrameElement extends CompositeElementHandler implements SizeListener,
		PictureSink {
	protected String imageId;
	protected int width;
	protected int height;

	GraphicFrameElement(String name) {
		super(-1001, name);
		children = new AbstractMatcher[] {
				new AbstractMatcher(-1001, "extent", new SizeElement(this)),
				new AbstractMatcher(-1000, "graphic", new GraphicHandler(this)) };
	}

	@Override
	public void onStart(String name, Attributes attributes, XmlPartParser parser)
			throws OOXMLException {
		// Cleared at each start, so a frame lacking an extent reports -1 by -1 and one lacking a
		// picture reports null, rather than values left over from an earlier frame.
		imageId = null;
		width = -1;
		height = -1;
	}

	@Override
	protected final void onElementEnd(XmlPartParser parser) throws OOXMLException {
		// Final, so every subclass reports only once the whole element, children included, has
		// been read.
		onFrame();
	}

	protected abstract void onFrame();

	@Override
	public final void setSize(int cx, int cy) {
		width = cx;
		height = cy;
	}

	@Override
	public final void setImageId(String id) {
		imageId = id;
	}
}
