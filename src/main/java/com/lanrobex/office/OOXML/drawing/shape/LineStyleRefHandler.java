/*
 * Handles a line style reference: idx selects a theme line style, which is copied so the color
 * child can override it, and the result goes to the sink when the element ends.
 */
package com.lanrobex.office.OOXML.drawing.shape;

import com.lanrobex.office.OOXML.OOXMLException;
import com.lanrobex.office.OOXML.XmlPartParser;
import com.lanrobex.office.OOXML.theme.LineStyle;

import org.xml.sax.Attributes;

final public class LineStyleRefHandler extends ColorElementHandler {

	public LineStyleRefHandler(LineStyleSink p) {
		super(new LineColorResolver(p));
	}

	@Override
	final protected void onElementEnd(XmlPartParser parser) throws OOXMLException {
		// super runs first, so setColor has already written the parsed color into the copy before
		// the copy is sent.
		super.onElementEnd(parser);
		LineColorResolver resolver = (LineColorResolver) super.colorResolver;
		if (resolver.lineStyle != null)
			resolver.sink.setLineProperties(resolver.lineStyle);
	}

	@Override
	final public void onStart(String tag, Attributes attributes, XmlPartParser parser)
			throws OOXMLException {
		String indexStr = getAttribute(attributes, "idx", parser);
		if (indexStr != null) {
			LineColorResolver resolver = (LineColorResolver) super.colorResolver;
			// idx is one-based: idx 1 reads theme entry 0.
			LineStyle lineStyle = resolver.sink.getStyle().getLineStyle(Integer.parseInt(indexStr) - 1);
			// A copy keeps the color override from changing the theme's shared entry.
			LineStyle prev = new LineStyle();
			prev.width = lineStyle.width;
			prev.cap = lineStyle.cap;
			prev.compound = lineStyle.compound;
			prev.color = lineStyle.color;
			resolver.lineStyle = prev;
		}
		super.onStart(tag, attributes, parser);
	}

}
