/*
 * Turns the color attributes of a WordprocessingML element into a ColorProperty and hands it to a
 * ColorListener. onStart checks the element name and reads the theme document through a weak
 * reference. It then parses the "val" attribute with parseColorAttributes and wraps the result in
 * a ColorAttribute, which is empty when nothing was found. resolveColor is a separate static
 * helper for callers that already hold the raw attribute strings; unlike parseColorAttributes, it
 * forces full alpha and lets a lone tint or shade apply.
 */
package com.lanrobex.office.word.convert.docx.elements;

import com.lanrobex.office.OOXML.ElementHandler;
import com.lanrobex.office.OOXML.OOXMLException;
import com.lanrobex.office.OOXML.XmlPartParser;
import com.lanrobex.office.OOXML.attributes.ColorAttribute;
import com.lanrobex.office.OOXML.theme.ThemeContext;
import com.lanrobex.office.word.convert.docx.valuehandlers.ValueElementHandler;
import com.lanrobex.office.word.docmodel.properties.ColorProperty;
import com.lanrobex.office.word.docmodel.properties.ThemedColorProperty;
import com.lanrobex.office.util.HexColorParser;

import java.lang.ref.WeakReference;

import org.xml.sax.Attributes;

/**
 * Parser class for elements that have a w:val attribute containing a hex
 * color, optionally with w:themeColor, w:themeTint and w:themeShade
 * attributes.
 * <p>
 * After success parsing sets color to associated {@link ColorListener}
 * previously set in constructor
 * </p>
 */
public final class ColorValueHandler extends ValueElementHandler {

	/**
	 * Receives the color; with a null document only plain (non-theme) colors are resolved.
	 */
	protected ColorListener colorListener;
	/**
	 * Weak hold on the theme document. It stays null when the constructor got none, and get()
	 * returns null once the document is collected, so onStart then resolves plain colors only.
	 */
	private WeakReference documentRef;

	/**
	 * Use it to create color parser for color-containing element.
	 * 
	 * @param elementName
	 *            Name of parsed element
	 * @param colorListener
	 *            Object that will receive the color
	 * @param document
	 *            Document, that provides theme information (it can be null)
	 */
	public ColorValueHandler(String elementName, ColorListener colorListener,
			ThemeContext document) {
		super(elementName);

		if (document != null) {
			this.documentRef = new WeakReference(document);
		}
		this.colorListener = colorListener;
	}

	/**
	 * Parses color attributes.
	 * 
	 * @param themeColor
	 *            The theme color, <code>null</code> when there is no theme.
	 * @param tint
	 *            The tint value, <code>null</code> when should use default.
	 * @param shade
	 *            The shade value, <code>null</code> when should use default;
	 *            only used when there is no tint.
	 * @param solid
	 *            The solid value, <code>null</code> when there is none.
	 * @param document
	 *            The theme document
	 * @return The color parsed from the attributes, or <code>null</code> when
	 *         the attributes doesn't have any color.
	 */
	public static ColorProperty resolveColor(String themeColor, String tint,
			String shade, String solid, ThemeContext document) {
		ColorProperty result;

		// The theme path needs both a document and a theme name. The defaults are tint 0 and shade
		// 255, and a tint, when present, wins over the shade.
		if (document != null && themeColor != null) {
			// Parse the tint or, when there is no tint, the shade
			int tintValue = 0;
			int shadeValue = 255;
			if (tint == null) {
				if (shade != null) {
					// The & 0xFF keeps the low eight bits as 0..255, so -103 becomes 153 and the
					// level passed to getModifiedColor is never negative.
					shadeValue = HexColorParser.parseHexByte(shade) & 0xFF;
				}
			} else {
				// When a tint is present, the shade attribute is ignored and stays 255. The color
				// built below is ORed with 0xFF000000, so its alpha byte is always opaque whatever
				// getModifiedColor returns.
				tintValue = HexColorParser.parseHexByte(tint) & 0xFF;
			}

			// Create the modified color
			result = new ThemedColorProperty(0xFF000000
					| document.getModifiedColor(themeColor, shadeValue,
							tintValue).getRGB(),
					themeColor, shadeValue, tintValue);
		} else if (solid == null) {
			// Neither a theme nor a solid value gives null.
			result = null;
		} else if (solid.compareTo("auto") == 0) {
			// "auto" is matched exactly and case-sensitively. Any other string goes to parseArgb
			// and is made opaque, like the theme path.
			result = ColorProperty.AUTO;
		} else {
			// Parse the color as an opaque color
			result = new ColorProperty(0xFF000000
					| HexColorParser.parseArgb(solid));
		}

		return result;
	}

	/**
	 * Parses contained color from the attributes of an element.
	 * 
	 * @param attributes
	 *            Attributes collection of parsing element
	 * @param parser
	 *            Parser providing the namespace prefix
	 * @param valueName
	 *            Name of the attribute holding the color
	 * @param document
	 *            Document providing theme information (it can be null)
	 * @return The parsed color, or <code>null</code> when there is none or
	 *         the document is <code>null</code>.
	 */
	public static ColorProperty parseColorAttributes(Attributes attributes, XmlPartParser parser,
			String valueName, final ThemeContext document) {

		// This prefix is prepended directly to every attribute name below, so attributes are
		// looked up by their qualified name.
		final String prefix = parser.findPrefixById(-1).getPrefix();

		final String pstrValAttr = valueName;

		ColorProperty result = null;
		// Without a theme document only the value attribute is read.
		{
			// Get the possible attribute
			final String pstrThemeName = attributes.getValue(prefix + "themeColor");
			// A theme name is ignored without a document. Unlike resolveColor, a theme color with
			// only one of tint or shade is not resolved here and falls through to the value
			// attribute.
			if (pstrThemeName != null && document != null) {
				final String pstrTintValue = attributes.getValue(prefix + "themeTint");
				final String pstrShadeValue = attributes.getValue(prefix + "themeShade");

				// Resolve the theme color when both tint and shade are given
				if (pstrTintValue != null && pstrShadeValue != null) {
					final int tintValue = HexColorParser.parseHexByte(pstrTintValue) & 0xFF;
					final int shadeValue = HexColorParser.parseHexByte(pstrShadeValue) & 0xFF;
					// No alpha is forced on the themed RGB here.
					result = new ThemedColorProperty(
							document.getModifiedColor(pstrThemeName, shadeValue, tintValue).getRGB(),
							pstrThemeName, shadeValue, tintValue);
				}
			}

			// Get the color
			final String pstrValue = attributes.getValue(prefix + pstrValAttr);
			// A value attribute is used when no themed color was resolved. Unlike resolveColor,
			// alpha is left as parseArgb returns it.
			if (pstrValue != null && result == null) {
				// Starts as AUTO and is replaced only when the value is not exactly "auto".
				result = ColorProperty.AUTO;
				if (pstrValue.compareTo("auto") != 0) {
					result = new ColorProperty(HexColorParser.parseArgb(pstrValue));
				}
			}
		}

		// The result is null when neither a themed color nor a value attribute was found, which
		// includes a theme name without a document.
		return result;
	}

	@Override
	public final void onStart(String localName, Attributes attributes,
			XmlPartParser parser) throws OOXMLException {
		// super.onStart runs before the name check, so the base class sees the element even when
		// it is then rejected.
		super.onStart(localName, attributes, parser);

		// A start tag whose name does not match this handler is rejected.
		if (ElementHandler.matchesName(localName, this.getName(), parser,
				getNamespace(parser)) == false) {
			throw new OOXMLException();
		}

		// With no listener, the attributes are not parsed at all.
		if (colorListener != null) {

			final ColorProperty color = parseColorAttributes(attributes,
					parser, "val", documentRef == null ? null : (ThemeContext) this.documentRef.get());

			/*
			 * Create the last color set by the element, when there is no color
			 * an empty attribute is sent.
			 */
			final ColorAttribute pLastColor = ((color == null) ? new ColorAttribute()
					: new ColorAttribute(color));

			/*
			 * Inform that a new color was set.
			 */
			colorListener.setColor(pLastColor);
		}
	}

}
