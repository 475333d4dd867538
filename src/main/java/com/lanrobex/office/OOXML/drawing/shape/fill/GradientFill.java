/*
 * Parses a gradFill element into a single FillStyle that is reported to the owner when the element
 * ends. onStart creates the style with index 7 and reads rotWithShape. Each gs stop inside gsLst
 * reaches setColor through GradientStop, which appends it to the style's parallel position and
 * color lists. lin stores a converted angle, and path switches the index to 4 or 6 and routes
 * fillToRect through FillToRect into the same style.
 */
package com.lanrobex.office.OOXML.drawing.shape.fill;

import com.lanrobex.awt.Color;
import com.lanrobex.office.OOXML.AbstractMatcher;
import com.lanrobex.office.OOXML.DirectElementHandler;
import com.lanrobex.office.OOXML.OOXMLException;
import com.lanrobex.office.OOXML.XmlPartParser;
import com.lanrobex.office.OOXML.attributes.BooleanAttribute;
import com.lanrobex.office.OOXML.DirectElementHandler;
import com.lanrobex.office.OOXML.drawing.shape.FontElementHandler;
import com.lanrobex.office.OOXML.drawing.shape.RectElement;
import com.lanrobex.office.OOXML.CompositeElementHandler;
import com.lanrobex.office.OOXML.theme.FillStyle;
import com.lanrobex.office.OOXML.theme.ThemeContext;

import org.xml.sax.Attributes;

public final class GradientFill extends CompositeElementHandler implements ColorTarget {
	FillStyle gradient;

	private GradientTarget owner;

	public GradientFill(GradientTarget owner) {
		super(-1000,"gradFill");
		this.owner = owner;
		// Stops are found only as gs elements inside gsLst; GradientStop calls back this object's
		// setColor.
		children = new AbstractMatcher[] {
				new FontElementHandler("gsLst",new DirectElementHandler("gs",new GradientStop(this)))
		};
	}
	@Override
	protected final void onElementEnd(XmlPartParser r) throws OOXMLException {
		// Reported at the end, so the style already holds every stop, angle and inset parsed
		// inside the element.
		owner.onGradient(gradient);
		super.onElementEnd(r);
	}

	@Override
	public final void onStart(String uri, Attributes atts, XmlPartParser r)
			throws OOXMLException {
		gradient = new FillStyle();
		gradient.index=7;
		// Without rotWithShape, rotate keeps the FillStyle default.
		String flip = getAttribute(atts, "rotWithShape",r);
		if (flip != null) {
			gradient.rotate =BooleanAttribute.parseBoolean(flip);
		}
		super.onStart(uri, atts, r);
	}

	@Override
	public final void setColor(int position, Color gradient) {
		// Positions and colors go into two lists in the same order, so index i of each list
		// describes the same stop.
		this.gradient.gradientPositions.add(Integer.valueOf(position));
		this.gradient.gradientStops.add(gradient);
	}

	@Override
	public final boolean declaresNamespaces() {
		return false;
	}

	@Override
	public final Color colorOf(String uri) {
		return owner.getStyle().getColor(uri);
	}

	@Override
	public final ThemeContext getStyle() {
		return owner.getStyle();
	}

	@Override
	public final void startElement(XmlPartParser r,
			String qName, Attributes atts) throws OOXMLException {
		String uri = resolveName(qName,r);
		if (uri.compareTo("lin") == 0) {
			String attr = getAttribute(atts, "ang",r);
			if (attr != null) {
				// The shift by 11 and the division give ang * 2048 / 1875, negated. For example,
				// ang=5400000 gives 5400000*2048/1875 = 5898240, which is stored as -5898240. The
				// long cast is needed because 5400000<<11 does not fit in an int.
				int ang = -(int) (((long) Integer.parseInt(attr) << 11) / 1875L);
				gradient.lumOff = ang;
			}
			// Nothing inside lin is handled; the parser skips its content.
			r.enterSkipMode();
			return;
		} else if (uri.compareTo("path") == 0) {
			String attr = getAttribute(atts, "path",r);
			// A missing path, rect or circle gives index 4; any other value gives 6.
			if (attr==null||attr.equals("rect")||attr.equals("circle")) gradient.index=4; else gradient
					.index=6;
			// Only fillToRect is handled inside path; RectElement passes its insets to FillToRect,
			// which writes them into this gradient.
			dispatch(new DirectElementHandler("fillToRect",new RectElement("fillToRect",
					new FillToRect(this))),r,qName,atts);
			return;
		}
		// Any other element, such as gsLst, is matched against the children array.
		super.startElement(r,qName, atts);
	}
}
