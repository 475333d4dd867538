/*
 * Builds one RunProperties for each element it handles and gives it to a RunTarget at element end.
 * onStart asks the owner for a fresh object and parses the size, bold, italic, underline, strike
 * and baseline attributes. Handlers for the fill, highlight, latin and sym children then call back
 * through setColor, onGradient and setFontNames, and startElement handles hlinkClick itself. The
 * object exists only between onStart and onElementEnd, and theme colours come from the owner's
 * style.
 */
package com.lanrobex.office.OOXML.drawing.shape.textstyle;

import com.lanrobex.awt.Color;
import com.lanrobex.office.OOXML.AbstractMatcher;
import com.lanrobex.office.OOXML.CompositeElementHandler;
import com.lanrobex.office.OOXML.NamespacePrefix;
import com.lanrobex.office.OOXML.OOXMLException;
import com.lanrobex.office.OOXML.XmlPartParser;
import com.lanrobex.office.OOXML.attributes.BooleanAttribute;
import com.lanrobex.office.OOXML.drawing.shape.ColorElementHandler;
import com.lanrobex.office.OOXML.drawing.shape.ColorResolver;
import com.lanrobex.office.OOXML.drawing.shape.FontElementHandler;
import com.lanrobex.office.OOXML.drawing.shape.fill.FillHandler;
import com.lanrobex.office.OOXML.drawing.shape.fill.GradientFill;
import com.lanrobex.office.OOXML.drawing.shape.fill.GradientStopList;
import com.lanrobex.office.OOXML.drawing.shape.fill.GradientTarget;
import com.lanrobex.office.OOXML.drawing.shape.fill.SolidFillHandler;
import com.lanrobex.office.OOXML.drawing.shape.fill.UnknownFillHandler;
import com.lanrobex.office.OOXML.theme.FillStyle;
import com.lanrobex.office.OOXML.theme.ThemeContext;
import com.lanrobex.office.util.optionalProperties.OptionalBool;

import org.xml.sax.Attributes;

public final class RunPropertiesHandler extends CompositeElementHandler
		implements GradientTarget, FontListener, ColorResolver {

	RunTarget owner;
	RunProperties currentProperties;
	/**
	 * Prefixed attribute names are built on the first onStart and reused afterwards. A null
	 * sizeAttr means they are not built yet.
	 */
	private String sizeAttr = null;
	private String boldAttr;
	private String italicAttr;
	private String underlineAttr;
	private String strikeAttr;
	private String baselineAttr;

	public RunPropertiesHandler(RunTarget paragraphHandler) {
		super(null);
		namespaceId = -1000;
		this.owner = paragraphHandler;
		// One FontHandler serves both latin and sym, and setFontNames writes both typeface fields,
		// so whichever element comes last sets both.
		FontHandler fontHandler = new FontHandler(this);
		children = new AbstractMatcher[] {
				new FontElementHandler("noFill", new UnknownFillHandler(this)),
				new FontElementHandler("solidFill", new GradientStopList(this)),
				new FontElementHandler("gradFill", new GradientFill(this)),
				new FontElementHandler("blipFill", new FillHandler(this)),
				new FontElementHandler("pattFill", new SolidFillHandler(this)),
				new FontElementHandler("highlight", new ColorElementHandler(this)),
				new FontElementHandler("latin", fontHandler),
				new FontElementHandler("sym", fontHandler) };
	}

	/**
	 * The plain name is tried first, then the prefixed one, and null is returned only if neither
	 * is present.
	 */
	private static String getAttributeOr(Attributes attrs, String name, String defaultName) {
		String value = attrs.getValue(name);
		if (value == null) {
			return attrs.getValue(defaultName);
		}
		return value;
	}

	@Override
	protected final void onElementEnd(XmlPartParser parser) throws OOXMLException {
		super.onElementEnd(parser);
		// The result is delivered after the children finish, then cleared for the next element.
		owner.setRunProperties(currentProperties);
		currentProperties = null;
	}

	@Override
	public final void onStart(String namespace, Attributes attrs, XmlPartParser parser)
			throws OOXMLException {
		currentProperties = owner.createRunProperties();
		if (sizeAttr == null) {
			// The prefixed attribute names are built once, on first use
			NamespacePrefix nsPrefix = getNamespace(parser);
			// With no namespace prefix the prefixed names equal the plain ones, so both lookups in
			// getAttributeOr ask for the same key.
			String nsString = "";
			if (nsPrefix != null) {
				nsString = nsPrefix.getPrefix();
			}
			sizeAttr = nsString + "sz";
			boldAttr = nsString + "b";
			italicAttr = nsString + "i";
			underlineAttr = nsString + "u";
			strikeAttr = nsString + "strike";
			baselineAttr = nsString + "baseline";
		}
		String size = getAttributeOr(attrs, "sz", sizeAttr);
		if (size != null) {
			// sz is stored as given, with no unit conversion.
			currentProperties.fontSize = Integer.parseInt(size);
		}
		String bold = getAttributeOr(attrs, "b", boldAttr);
		if (bold != null) {
			boolean value = BooleanAttribute.parseBoolean(bold);
			currentProperties.bold = (value) ? OptionalBool.TRUE
					: OptionalBool.FALSE;
		}
		String italic = getAttributeOr(attrs, "i", italicAttr);
		if (italic != null) {
			boolean value = BooleanAttribute.parseBoolean(italic);
			currentProperties.italic = (value) ? OptionalBool.TRUE
					: OptionalBool.FALSE;
		}
		String underline = getAttributeOr(attrs, "u", underlineAttr);
		if (underline != null) {
			// Any value except none counts as underlined, so sng or dbl both give TRUE.
			currentProperties.underline = (!underline.equals("none")) ? OptionalBool.TRUE
					: OptionalBool.FALSE;
		}
		String strike = getAttributeOr(attrs, "strike", strikeAttr);
		if (strike != null) {
			// Any other strike value leaves strikeType at -1.
			if (strike.equals("noStrike")) {
				currentProperties.strikeType = 0;
			} else if (strike.equals("sngStrike")) {
				currentProperties.strikeType = 1;
			} else if (strike.equals("dblStrike")) {
				currentProperties.strikeType = 2;
			}
		}
		strike = getAttributeOr(attrs, "baseline", baselineAttr);
		if (strike != null) {
			// Integer division truncates toward zero: 30000 gives 300 and -25000 gives -250.
			currentProperties.baselineOffset = Integer.parseInt(strike) / 100;
		}
		super.onStart(namespace, attrs, parser);
	}

	@Override
	public final void setColor(String name, Color solid) {
		// The name is ignored, so any colour reported here, highlight included, becomes the text
		// colour.
		currentProperties.textColor = solid;
	}

	@Override
	public final void onGradient(FillStyle gradfill) {
		// Index 0 copies secondaryColor directly, even when it is null. Otherwise secondaryColor
		// is used if set, else the first gradient stop, which must be a Color. With neither, the
		// value is left unchanged.
		if (gradfill.index == 0) {
			currentProperties.hyperlinkColor = gradfill.secondaryColor;
		} else if (gradfill.secondaryColor != null
				|| (gradfill.gradientStops != null && gradfill.gradientStops
						.size() > 0)) {
			currentProperties.hyperlinkColor = (gradfill.secondaryColor != null) ? gradfill.secondaryColor
					: (Color) gradfill.gradientStops.elementAt(0);
		}
	}

	@Override
	public final void setFontNames(String latin, String sym) {
		currentProperties.latinTypeface = latin;
		currentProperties.symbolTypeface = sym;
	}

	@Override
	public final boolean isSupported() {
		return false;
	}

	@Override
	public final Color resolveColor(String name) {
		// Used for hlinkClick to take the theme's hyperlink color.
		return owner.getStyle().getColor(name);
	}

	@Override
	public final ThemeContext getStyle() {
		return owner.getStyle();
	}

	@Override
	public final void startElement(XmlPartParser parser, String namespace, Attributes attrs)
			throws OOXMLException {
		String localName = resolveName(namespace, parser);
		// text that is a hyperlink
		if (localName.equals("hlinkClick")) {
			// This runs after onStart, so the theme's hlink colour and the forced underline take
			// the place of any u attribute read there.
			currentProperties.hyperlinkColor = resolveColor("hlink");
			currentProperties.underline = OptionalBool.TRUE;
		}
		// Every child also reaches the base class, so matched fill and font elements get to their
		// handlers.
		super.startElement(parser, namespace, attrs);
	}
}
