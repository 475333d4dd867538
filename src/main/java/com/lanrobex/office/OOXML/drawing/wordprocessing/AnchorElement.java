/*
 * Adds the anchor-only data to the shared frame handling. onStart reads behindDoc, and the
 * positionH child's posOffset text sets xOffset. At the element's end, onFrame passes the picture
 * id, extent, behind flag and offset to the listener.
 */
package com.lanrobex.office.OOXML.drawing.wordprocessing;

import com.lanrobex.office.OOXML.AbstractMatcher;
import com.lanrobex.office.OOXML.CompositeElementHandler;
import com.lanrobex.office.OOXML.OOXMLException;
import com.lanrobex.office.OOXML.TextElementHandler;
import com.lanrobex.office.OOXML.XmlPartParser;
import com.lanrobex.office.OOXML.attributes.BooleanAttribute;

import org.xml.sax.Attributes;

/**
 * Reads wp:anchor: besides the extent and picture, the behindDoc attribute and the
 * wp:positionH/wp:posOffset of the drawing (0 when it is aligned instead).
 */
public class AnchorElement extends GraphicFrameElement {
	private final AnchorListener listener;
	protected boolean behindText;
	protected int xOffset;

	public AnchorElement(AnchorListener listener) {
		super("anchor");
		this.listener = listener;
		// Keeps the extent and graphic matchers set up by the superclass and adds positionH, under
		// the same namespace id as the frame.
		children = new AbstractMatcher[] { children[0], children[1],
				new AbstractMatcher(-1001, "positionH", new PositionHandler()) };
	}

	@Override
	public final void onStart(String name, Attributes attributes, XmlPartParser parser)
			throws OOXMLException {
		super.onStart(name, attributes, parser);
		String behind = getAttribute(attributes, "behindDoc", parser);
		// A missing behindDoc counts as false.
		behindText = behind != null && BooleanAttribute.parseBoolean(behind);
		// Reset for each anchor, so an anchor without positionH or posOffset reports 0 instead of
		// the previous anchor's offset.
		xOffset = 0;
	}

	@Override
	protected final void onFrame() {
		listener.onAnchor(imageId, width, height, behindText, xOffset);
	}

	final class PositionHandler extends CompositeElementHandler {
		PositionHandler() {
			super(-1001, "positionH");
			children = new AbstractMatcher[] {
					new AbstractMatcher(-1001, "posOffset", new TextElementHandler("posOffset",
							(byte) 0) {
						@Override
						protected void onText(String text) {
							// Surrounding whitespace is trimmed, so " 914400 " gives 914400. Text
							// that is not an int throws NumberFormatException.
							xOffset = Integer.parseInt(text.trim());
						}
					}) };
		}
	}
}
