/*
 * Parses an xfrm element into the ShapeProperties. The rot, flipH and flipV attributes are applied
 * on start. The off, ext, chOff and chExt children go to listeners that convert and store
 * position, size and the child coordinate frame.
 */
package com.lanrobex.office.OOXML.drawing.shape;

import com.lanrobex.office.OOXML.AbstractMatcher;
import com.lanrobex.office.OOXML.CompositeElementHandler;
import com.lanrobex.office.OOXML.OOXMLException;
import com.lanrobex.office.OOXML.XmlPartParser;
import com.lanrobex.office.OOXML.attributes.BooleanAttribute;
import com.lanrobex.office.OOXML.drawing.ShapeProperties;
import com.lanrobex.office.util.UnitConverter;

import org.xml.sax.Attributes;

public final class TransformElement extends CompositeElementHandler {
	ShapeProperties shape;

	public TransformElement(final ShapeProperties shape) {
		super(null);
		this.shape = shape;
		// OffsetListener and ExtentListener read the scale slot when they run, so off and ext
		// convert with whatever chOff or chExt last stored there.
		children = new AbstractMatcher[] {
				new AbstractMatcher(-1000, "off",
						new OffsetHandler(new OffsetListener(shape))),
				new AbstractMatcher(-1000, "ext",
						new SizeElement(new ExtentListener(shape))),
				new AbstractMatcher(-1000, "chOff",
						new OffsetHandler(new ChildOffsetListener(shape))),
				new AbstractMatcher(-1000, "chExt",
						new SizeElement(new ChildSizeListener(shape))) };
	}

	@Override
	public final void onStart(String ns, Attributes attributes,
			XmlPartParser parser) throws OOXMLException {
		final String rot = getAttribute(attributes, "rot", parser);
		// rot is parsed as an int and converted by sixtyThousandthsToFixed; an absent attribute
		// leaves the earlier rotation or flip as set, which reset clears between shapes.
		if (rot != null)
			shape.setRotation(UnitConverter.sixtyThousandthsToFixed(Integer
					.parseInt(rot)));
		final String fliph = getAttribute(attributes, "flipH", parser);
		if (fliph != null)
			shape.setFlipH(BooleanAttribute.parseBoolean(fliph));
		final String flipv = getAttribute(attributes, "flipV", parser);
		if (flipv != null)
			shape.setFlipV(BooleanAttribute.parseBoolean(flipv));
		super.onStart(ns, attributes, parser);
	}
}
