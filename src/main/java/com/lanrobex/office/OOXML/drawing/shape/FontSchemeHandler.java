/*
 * Reads a theme font scheme: majorFont and minorFont share one RunPropertiesHandler, and each
 * finished RunProperties is routed to the theme by the order in which it arrives.
 */
package com.lanrobex.office.OOXML.drawing.shape;

import com.lanrobex.office.OOXML.AbstractMatcher;
import com.lanrobex.office.OOXML.CompositeElementHandler;
import com.lanrobex.office.OOXML.drawing.shape.textstyle.RunProperties;
import com.lanrobex.office.OOXML.drawing.shape.textstyle.RunPropertiesHandler;
import com.lanrobex.office.OOXML.drawing.shape.textstyle.RunTarget;
import com.lanrobex.office.OOXML.theme.ThemeContext;

final public class FontSchemeHandler extends CompositeElementHandler implements RunTarget {
	/**
	 * This flag is never set back to true, so only the first RunProperties this instance receives
	 * becomes the major font and every later one the minor font; this relies on majorFont
	 * appearing before minorFont.
	 */
	boolean first = true;
	public FontSchemeHandler(ThemeContext theme) {
		super("fontScheme");
		this.theme = theme;
		RunPropertiesHandler runPropHandler = new RunPropertiesHandler(this);
		children = new AbstractMatcher[] {
				new FontElementHandler("majorFont", runPropHandler, true),
				new FontElementHandler("minorFont", runPropHandler, true) };
	}

	@Override
	public final void setRunProperties(RunProperties prop) {
		if (first) {
			theme.setMajorFont(prop.latinTypeface);
			first = false;
		} else
			theme.setMinorFont(prop.latinTypeface);
	}

	ThemeContext theme;

	@Override
	public final RunProperties createRunProperties() {
		return new RunProperties();
	}

	@Override
	public final ThemeContext getStyle() {
		return theme;
	}

}
