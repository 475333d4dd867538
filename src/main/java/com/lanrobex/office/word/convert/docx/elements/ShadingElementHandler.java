/*
 * Reads the attributes of a shd element and reports them to a ShadingListener. onStart maps the
 * val pattern name to its index in PATTERNS. It then resolves the foreground from
 * color/themeColor/themeTint/themeShade and the fill from
 * fill/themeFill/themeFillTint/themeFillShade through ColorValueHandler.resolveColor, sending each
 * only when it is non-null. Listener and theme are held weakly, so the handler does not keep them
 * alive.
 */
package com.lanrobex.office.word.convert.docx.elements;

import com.lanrobex.office.OOXML.OOXMLException;
import com.lanrobex.office.OOXML.UnexpectedElementHandler;
import com.lanrobex.office.OOXML.XmlPartParser;
import com.lanrobex.office.OOXML.theme.ThemeContext;
import com.lanrobex.office.word.docmodel.properties.ColorProperty;
import com.lanrobex.office.word.docmodel.properties.IntProperty;

import java.lang.ref.WeakReference;

import org.xml.sax.Attributes;

/**
 * Parser of a <code>shd</code> element. The pattern ("val") is passed as its index in
 * StylePropertiesWriter's pattern names (nil 0, clear 1, solid 2, ...); "color" and "fill" (with
 * their theme attributes) as colors.
 */
public final class ShadingElementHandler extends UnexpectedElementHandler {
	/**
	 * Order is the contract: the array index is the value sent to setPattern, so "solid" is 2 and
	 * "pct5" is 15, and entries must not be reordered or inserted in the middle.
	 */
	static final String[] PATTERNS = { "nil", "clear", "solid", "horzStripe", "vertStripe",
			"reverseDiagStripe", "diagStripe", "horzCross", "diagCross", "thinHorzStripe",
			"thinVertStripe", "thinReverseDiagStripe", "thinDiagStripe", "thinHorzCross",
			"thinDiagCross", "pct5", "pct10", "pct12", "pct15", "pct20", "pct25", "pct30",
			"pct35", "pct37", "pct40", "pct45", "pct50", "pct55", "pct60", "pct62", "pct65",
			"pct70", "pct75", "pct80", "pct85", "pct87", "pct90", "pct95" };

	protected WeakReference listenerRef;
	/**
	 * Left null when no theme was given; then only plain color and fill values resolve.
	 */
	protected WeakReference themeRef;

	public ShadingElementHandler(ShadingListener listener, ThemeContext theme) {
		super("shd");
		listenerRef = new WeakReference(listener);
		if (theme != null) {
			themeRef = new WeakReference(theme);
		}
	}

	@Override
	public final void onStart(String name, Attributes attributes, XmlPartParser parser)
			throws OOXMLException {
		super.onStart(name, attributes, parser);
		ShadingListener listener = (ShadingListener) listenerRef.get();
		ThemeContext theme = themeRef == null ? null : (ThemeContext) themeRef.get();
		// A missing or unrecognized pattern name sends no pattern at all.
		String pattern = getAttribute(attributes, "val", parser);
		if (pattern != null) {
			for (int i = 0; i < PATTERNS.length; i++) {
				if (PATTERNS[i].equals(pattern)) {
					listener.setPattern(IntProperty.valueOf(i));
					break;
				}
			}
		}
		String prefix = parser.findPrefixById(-1).getPrefix();
		String color = attributes.getValue(prefix + "color");
		// resolveColor is tried when either the color or the theme name is present. A theme name
		// without a theme context and without a color yields null, so nothing is sent. Returned
		// colors always have opaque alpha.
		if (color != null || attributes.getValue(prefix + "themeColor") != null) {
			ColorProperty c = ColorValueHandler.resolveColor(attributes.getValue(prefix + "themeColor"),
					attributes.getValue(prefix + "themeTint"), attributes.getValue(prefix + "themeShade"),
					color, theme);
			if (c != null) {
				listener.setColor(c);
			}
		}
		String fill = attributes.getValue(prefix + "fill");
		// Same rule as the foreground, using the fill-specific theme attributes.
		if (fill != null || attributes.getValue(prefix + "themeFill") != null) {
			ColorProperty c = ColorValueHandler.resolveColor(attributes.getValue(prefix + "themeFill"),
					attributes.getValue(prefix + "themeFillTint"),
					attributes.getValue(prefix + "themeFillShade"), fill, theme);
			if (c != null) {
				listener.setFillColor(c);
			}
		}
	}
}
