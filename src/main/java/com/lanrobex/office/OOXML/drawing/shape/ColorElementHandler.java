/*
 * Reads one color choice into an int and reports it to a ColorResolver when the element ends.
 * onStart records the element's resolved name and clears the pending value. startElement turns a
 * known child into a base color, stores it in an IntHolder and dispatches the child to a
 * ColorTransformHandler that edits that holder. onElementEnd passes the result to setColor under
 * the recorded name.
 */
package com.lanrobex.office.OOXML.drawing.shape;

import com.lanrobex.awt.Color;
import com.lanrobex.office.OOXML.ElementHandler;
import com.lanrobex.office.OOXML.NamespacePrefix;
import com.lanrobex.office.OOXML.OOXMLException;
import com.lanrobex.office.OOXML.XmlPartParser;
import com.lanrobex.office.util.HexColorParser;
import com.lanrobex.office.util.IntHolder;

import org.xml.sax.Attributes;

public class ColorElementHandler extends ElementHandler {
	/**
	 * Receives the finished color and answers schemeClr lookups; subclasses cast it to their own
	 * resolver type.
	 */
	protected ColorResolver colorResolver;
	public ColorElementHandler(ColorResolver p) {
		colorResolver = p;
	}

	protected String elementName;
	/**
	 * Shared with the ColorTransformHandler so its tint, shade and alpha edits land here; null
	 * means no color child was read, so nothing is reported.
	 */
	IntHolder colorBuilder;
	protected void onElementEnd(XmlPartParser parser) throws OOXMLException {
		if (colorBuilder != null) {
			colorResolver.setColor(elementName, new Color(colorBuilder.value,
					true));
		}
		super.onElementEnd(parser);
	}

	@Override
	public void onStart(String tag, Attributes attributes, XmlPartParser parser)
			throws OOXMLException {
		super.onStart(tag, attributes, parser);
		elementName = resolveName(tag, parser);
		colorBuilder = null;
	}

	static private Color parseHexColor(String s) {
		Color color = new Color(HexColorParser.parseArgb(s));
		return color;
	}

	public final NamespacePrefix getNamespace(XmlPartParser parser) {
		return parser.findPrefixById(-1000);
	}

	public final void startElement(XmlPartParser parser, String tag,
			Attributes attributes) throws OOXMLException {
		Color color = null;
		String name = resolveName(tag, parser);
		if (name.compareTo("scrgbClr") == 0) {
			String r = attributes.getValue("r");
			String g = attributes.getValue("g");
			String b = attributes.getValue("b");
			if (r == null || g == null || b == null) {
				throw new OOXMLException();
			}
			Integer R = new Integer(r);
			Integer G = new Integer(g);
			Integer B = new Integer(b);
			// Percentages in thousandths are scaled to 0..255 by multiplying first and dividing
			// second, in integer arithmetic: r=50000 gives 50000*255/100000 = 127.
			R *= 255;
			G *= 255;
			B *= 255;
			R /= 100000;
			G /= 100000;
			B /= 100000;
			color = new Color(R, G, B);
		}
		if (name.compareTo("srgbClr") == 0) {
			String red = attributes.getValue("val");
			if (red == null)
				throw new OOXMLException();
			color = parseHexColor(red);
		}
		if (name.compareTo("hslClr") == 0) {
			String hue = attributes.getValue("hue");
			String saturation = attributes.getValue("sat");
			String luma = attributes.getValue("lum");
			if (hue == null || saturation == null || luma == null) {
				throw new OOXMLException();
			}
			// HSL只做校验，未转换为颜色
			Double.valueOf(hue);
			Double.valueOf(saturation);
			Double.valueOf(luma);
			color = new Color(0, 0, 0);
		}
		if (name.compareTo("sysClr") == 0) {
			String red = attributes.getValue("lastClr");
			color = parseHexColor(red);
		}

		if (name.compareTo("schemeClr") == 0) {
			String red = attributes.getValue("val");
			if (red != null) {
				// 动态获取颜色值
				color = colorResolver.resolveColor(red);
			}
		}
		if (name.compareTo("prstClr") == 0) {
			color = new Color(0, 0, 0);
		}
		// The name tests are separate ifs, but the names differ, so at most one of them sets
		// color; a null color, such as from a schemeClr without val, puts the parser in skip mode
		// for the child.
		if (color != null) {
			colorBuilder = new IntHolder();
			colorBuilder.value = color.getRGB();
			dispatch(new ColorTransformHandler(colorBuilder), parser, tag,
					attributes);
		} else {
			parser.enterSkipMode();
		}
	}

}
