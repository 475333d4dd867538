/*
 * Handles a fill style reference: idx picks a theme fill style, a copy of it becomes the
 * ThemeColorResolver's pending style, the color child sets its secondaryColor, and the copy is
 * passed to the GradientTarget's onGradient when the element ends.
 */
package com.lanrobex.office.OOXML.drawing.shape;

import com.lanrobex.office.OOXML.OOXMLException;
import com.lanrobex.office.OOXML.XmlPartParser;
import com.lanrobex.office.OOXML.drawing.shape.fill.GradientTarget;
import com.lanrobex.office.OOXML.theme.FillStyle;

import org.xml.sax.Attributes;

public final class StyleColorRefHandler extends ColorElementHandler {

	public StyleColorRefHandler(GradientTarget gradientTarget) {
		super(new ThemeColorResolver(gradientTarget));
	}

	protected final void onElementEnd(XmlPartParser parser) throws OOXMLException {
		ThemeColorResolver resolver = ((ThemeColorResolver) colorResolver);
		// onGradient is called before super.onElementEnd, whose setColor then writes
		// secondaryColor on the same object that was already passed.
		if (resolver.pendingStyle != null) {
			resolver.source.onGradient(resolver.pendingStyle);
		}
		super.onElementEnd(parser);
	}

	public final void onStart(String tag, Attributes attributes, XmlPartParser parser)
			throws OOXMLException {
		String str = getAttribute(attributes, "idx", parser);
		if (str != null) {
			ThemeColorResolver resolver = ((ThemeColorResolver) colorResolver);
			// idx is one-based: idx 2 reads theme entry 1.
			FillStyle existingStyle = resolver.source.getStyle().getFillStyle(Integer.parseInt(str) - 1);

			// The copy is made field by field, so the color override does not change the theme's
			// shared entry.
			FillStyle style = new FillStyle();
			style.index = existingStyle.index;
			style.secondaryColor = existingStyle.secondaryColor;
			style.color = existingStyle.color;
			style.rotate = existingStyle.rotate;
			style.gradientStops = existingStyle.gradientStops;
			style.gradientPositions = existingStyle.gradientPositions;
			style.lumOff = existingStyle.lumOff;
			style.lumMod = existingStyle.lumMod;
			style.tint = existingStyle.tint;
			style.alpha = existingStyle.alpha;
			style.shade = existingStyle.shade;

			resolver.pendingStyle = style;
		}
		super.onStart(tag, attributes, parser);
	}

}
