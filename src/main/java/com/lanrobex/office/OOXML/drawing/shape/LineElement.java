/*
 * Parses an ln element into a fresh LineStyle and hands it to the owning LineStyleSink when the
 * element ends. onStart stores the w attribute in the compound field. The nested noFill,
 * solidFill, gradFill and pattFill handlers report through onGradient, which sets width and color.
 * A prstDash child's val is mapped to a code in the cap field, and theme lookups use the owner's
 * ThemeContext.
 */
package com.lanrobex.office.OOXML.drawing.shape;

import com.lanrobex.awt.Color;
import com.lanrobex.office.OOXML.AbstractMatcher;
import com.lanrobex.office.OOXML.CompositeElementHandler;
import com.lanrobex.office.OOXML.OOXMLException;
import com.lanrobex.office.OOXML.XmlPartParser;
import com.lanrobex.office.OOXML.drawing.shape.fill.GradientFill;
import com.lanrobex.office.OOXML.drawing.shape.fill.GradientStopList;
import com.lanrobex.office.OOXML.drawing.shape.fill.GradientTarget;
import com.lanrobex.office.OOXML.drawing.shape.fill.SolidFillHandler;
import com.lanrobex.office.OOXML.drawing.shape.fill.UnknownFillHandler;
import com.lanrobex.office.OOXML.theme.FillStyle;
import com.lanrobex.office.OOXML.theme.LineStyle;
import com.lanrobex.office.OOXML.theme.ThemeContext;

import org.xml.sax.Attributes;

public final class LineElement extends CompositeElementHandler implements GradientTarget {
	LineStyleSink owner;

	LineStyle lineProperties;

	public LineElement(LineStyleSink owner) {
		super(-1000, null);
		this.owner = owner;
		children = new AbstractMatcher[] {
				new AbstractMatcher(-1000, "noFill",
						new UnknownFillHandler(this)),
				new AbstractMatcher(-1000,
						"solidFill", new GradientStopList(this)),
				new AbstractMatcher(-1000,
						"gradFill", new GradientFill(this)),
				new AbstractMatcher(-1000,
						"pattFill", new SolidFillHandler(this)), };
	}

	@Override
	protected final void onElementEnd(XmlPartParser parser)
			throws OOXMLException {
		// With a ShapeProperties owner, this LineStyle is merged field by field into any earlier
		// one rather than replacing it.
		owner.setLineProperties(lineProperties);
		super.onElementEnd(parser);
	}

	@Override
	public final void onStart(String ns, Attributes attributes,
			XmlPartParser parser) throws OOXMLException {
		// A new LineStyle per element keeps values of one ln from reaching the next; onGradient
		// and startElement write into this object, so it must exist before the children run.
		lineProperties = new LineStyle();
		final String width = getAttribute(attributes, "w", parser);
		if (width != null) {
			// Integer.parseInt throws NumberFormatException on a non-integer w.
			lineProperties.compound = Integer.parseInt(width);
		}
		super.onStart(ns, attributes, parser);
	}

	/**
	 * Width is 1, or 0 when the fill's index is -1. Later checks override earlier ones: index 0
	 * takes secondaryColor, then any non-null secondaryColor, then the first of a non-empty
	 * gradientStops list. For example, stops [red, blue] with secondaryColor green give red.
	 */
	@Override
	public final void onGradient(FillStyle style) {
		lineProperties.width = 1;
		if (style.index == -1)
			lineProperties.width = 0;
		if (style.index == 0)
			lineProperties.color = style.secondaryColor;
		if (style.secondaryColor != null)
			lineProperties.color = style.secondaryColor;
		if (style.gradientStops != null && style.gradientStops.size() > 0)
			lineProperties.color = (Color) style.gradientStops.elementAt(0);
	}

	@Override
	public final ThemeContext getStyle() {
		return owner.getStyle();
	}

	/**
	 * Only prstDash is inspected; every element still reaches super.startElement. An unlisted val
	 * leaves cap unchanged, and dashDot and sysDashDot share code 3.
	 */
	@Override
	public final void startElement(XmlPartParser parser, String ns,
			Attributes attributes) throws OOXMLException {
		// maps the preset dash names to the internal dash codes
		if (resolveName(ns, parser).compareTo("prstDash") == 0) {
			final String val = getAttribute(attributes, "val", parser);
			if (val != null) {
				if (val.equals("solid"))
					lineProperties.cap = 0;
				if (val.equals("dot"))
					lineProperties.cap = 2;
				if (val.equals("dash"))
					lineProperties.cap = 6;
				if (val.equals("lgDash"))
					lineProperties.cap = 7;
				if (val.equals("dashDot"))
					lineProperties.cap = 3;
				if (val.equals("lgDashDot"))
					lineProperties.cap = 9;
				if (val.equals("sysDash"))
					lineProperties.cap = 1;
				if (val.equals("sysDot"))
					lineProperties.cap = 5;
				if (val.equals("sysDashDot"))
					lineProperties.cap = 3;
				if (val.equals("sysDashDotDot"))
					lineProperties.cap = 4;
			}
		}
		super.startElement(parser, ns, attributes);
	}
}
