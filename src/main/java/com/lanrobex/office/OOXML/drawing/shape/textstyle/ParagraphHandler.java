/*
 * Builds one ParagraphProperties2 for each element it handles. onStart gets a fresh object from
 * the ParagraphTarget and fills the level, alignment, indent and margins from attributes.
 * startElement then sets bullet size and type from bullet children, while the lnSpc, buClr, buFont
 * and defRPr handlers call back into this object to set spacing, bullet colour, bullet font and
 * bullet run properties. At element end the finished object goes to the target and the field is
 * cleared, so these callbacks work only between onStart and onElementEnd.
 */
package com.lanrobex.office.OOXML.drawing.shape.textstyle;

import com.lanrobex.awt.Color;
import com.lanrobex.office.OOXML.AbstractMatcher;
import com.lanrobex.office.OOXML.CompositeElementHandler;
import com.lanrobex.office.OOXML.OOXMLException;
import com.lanrobex.office.OOXML.XmlPartParser;
import com.lanrobex.office.OOXML.drawing.shape.ColorElementHandler;
import com.lanrobex.office.OOXML.drawing.shape.ColorResolver;
import com.lanrobex.office.OOXML.drawing.shape.FontElementHandler;
import com.lanrobex.office.OOXML.theme.ThemeContext;
import com.lanrobex.office.util.UnitConverter;

import org.xml.sax.Attributes;

public final class ParagraphHandler extends CompositeElementHandler implements
		LineSpacingListener, RunTarget, FontListener, ColorResolver {

	ParagraphTarget target;
	/**
	 * The object being filled: it is set in onStart, every callback writes into it, and it is null
	 * again after onElementEnd.
	 */
	ParagraphProperties2 currentParagraph;

	/**
	 * These three flags tell a later buNone which of indent, marL and marR to keep. Each starts as
	 * the target's isLevelEnabled value and becomes true when its attribute is present.
	 */
	boolean hasMarginRight;

	boolean hasMarginLeft;

	boolean hasIndent;

	public ParagraphHandler(ParagraphTarget target) {
		super(-1000, null);

		this.target = target;
		// Each entry pairs an element name with a handler that reports back to this object: lnSpc
		// through setSpacing, buClr through setColor, buFont through setFontNames, and defRPr
		// through createRunProperties and setRunProperties.
		children = new AbstractMatcher[] {
				new FontElementHandler("lnSpc", new LineSpacingHandler(this)),
				new FontElementHandler("buClr", new ColorElementHandler(this)),
				new FontElementHandler("buFont", new FontHandler(this)),
				new FontElementHandler("defRPr", new RunPropertiesHandler(this))
		};
	}
	
	@Override
	protected final void onElementEnd(XmlPartParser parser) throws OOXMLException {
		// Children are finished before the result is handed to the target. The field is then
		// cleared, so the next element starts with a new object from createParagraph.
		super.onElementEnd(parser);
		target.setParagraph(currentParagraph);
		currentParagraph = null;
	}

	@Override
	public final void onStart(String namespace, Attributes attrs, XmlPartParser parser) throws OOXMLException {
		hasMarginLeft = hasIndent = hasMarginRight = target.isLevelEnabled();
		String lvl = getAttribute(attrs, "lvl", parser);
		// A missing lvl gives level 0.
		int level = lvl != null ? Integer.parseInt(lvl) : 0;
		currentParagraph = target.createParagraph();
		currentParagraph.level = level;
		// l gives 0, ctr 1, r 2, and both just and justLow give 3. Any other value keeps the
		// alignment that createParagraph returned.
		String str = getAttribute(attrs, "algn", parser);
		if (str != null) {
			if (str.equals("l")) {
				currentParagraph.alignment = 0;
			}
			if (str.equals("ctr")) {
				currentParagraph.alignment = 1;
			}
			if (str.equals("r")) {
				currentParagraph.alignment = 2;
			}
			if (str.equals("just")) {
				currentParagraph.alignment = 3;
			}
			if (str.equals("justLow")) {
				currentParagraph.alignment = 3;
			}
		}
		String indStr = getAttribute(attrs, "indent", parser);
		if (indStr != null) {
			// Store indentation in eighth-points
			int indEmu = Integer.parseInt(indStr);
			currentParagraph.indent = UnitConverter.emuToEighthPoints(indEmu);
			hasIndent = true;
		}
		indStr = getAttribute(attrs, "marL", parser);
		if (indStr != null) {
			int indEmu = Integer.parseInt(indStr);
			currentParagraph.marginLeft = UnitConverter.emuToEighthPoints(indEmu);
			hasMarginLeft = true;
		}
		indStr = getAttribute(attrs, "marR", parser);
		if (indStr != null) {
			int indEmu = Integer.parseInt(indStr);
			currentParagraph.marginRight = UnitConverter.emuToEighthPoints(indEmu);
			hasMarginRight = true;
		}
		// Child elements are processed only after all attributes are read, so the flags are
		// settled before any buNone arrives.
		super.onStart(namespace, attrs, parser);
	}

	@Override
	public final void setRunProperties(RunProperties p) {
		// Run properties from defRPr become the bullet's properties.
		currentParagraph.bulletProperties = p;
	}

	@Override
	public final void setColor(String name, Color solid) {
		// Only the buClr colour is stored, and other names are ignored.
		if (name.equals("buClr")) {
			currentParagraph.bulletColor = solid;
		}
	}

	@Override
	public final void setFontNames(String latin, String sym) {
		// Only the first name is kept as the bullet font.
		currentParagraph.bulletFontName = latin;
	}

	@Override
	public final void setSpacing(int spacing) {
		// The signed value from LineSpacingHandler is stored as is: a positive value is a
		// percentage and a negative one comes from points.
		currentParagraph.spaceBefore = spacing;
	}

	@Override
	public final boolean isSupported() {
		return false;
	}

	@Override
	public final Color resolveColor(String name) {
		return target.getStyle().getColor(name);
	}

	@Override
	public final RunProperties createRunProperties() {
		// Each defRPr starts from a new RunProperties with all fields at their defaults.
		return new RunProperties();
	}

	@Override
	public final ThemeContext getStyle() {
		return target.getStyle();
	}

	@Override
	public final void startElement(XmlPartParser parser, String namespace, Attributes attrs) throws OOXMLException {
		String localName = resolveName(namespace, parser);
		if (localName.equals("buSzPct")) {
			String slpsz = getAttribute(attrs, "val", parser);
			if (slpsz != null) {
				int spacing = Integer.parseInt(slpsz);
				// The percent form is stored negated after dividing by 1000: 75000 becomes -75.
				currentParagraph.bulletSizePercent = -(spacing / 1000);
			}
		}
		if (localName.equals("buSzPts")) {
			String slpsz = getAttribute(attrs, "val", parser);
			if (slpsz != null) {
				int spacing = Integer.parseInt(slpsz);
				// The points form is divided by 100 and kept positive: 1200 becomes 12.
				currentParagraph.bulletSizePercent = spacing / 100;
			}
		}
		if (localName.equals("buNone")) {
			currentParagraph.bulletType = 0;

			// Only reset the values that this element did not set itself.
			if (!hasIndent) {
				currentParagraph.indent = 0;
			}
			if (!hasMarginLeft) {
				currentParagraph.marginLeft = 0;
			}
			if (!hasMarginRight) {
				currentParagraph.marginRight = 0;
			}
		}
		if (localName.equals("buAutoNum")) {
			currentParagraph.bulletType = 1;

			String str = getAttribute(attrs, "type", parser);
			if (str != null) {
				// The type string is looked up as the name of a static short field of
				// ParagraphProperties2, and an unknown name gives 3.
				currentParagraph.bulletAutoNumType = ParagraphProperties2.lookupShortField(str);
			}
			str = getAttribute(attrs, "startAt", parser);
			if (str != null) {
				currentParagraph.startAt = Integer.parseInt(str);
			}
		}
		if (localName.equals("buChar")) {
			currentParagraph.bulletType = 2;
			String str = getAttribute(attrs, "char", parser);
			if (str != null) {
				// Only the first character of the char attribute is kept.
				currentParagraph.bulletChar = str.charAt(0);
			}
		}
		if (localName.equals("buBlip")) {
			currentParagraph.bulletType = 3;
		}

		// Each child is still passed to the base class, so lnSpc, buClr, buFont and defRPr reach
		// their handlers.
		super.startElement(parser, namespace, attrs);
	}
}
