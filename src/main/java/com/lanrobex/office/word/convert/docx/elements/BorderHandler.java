package com.lanrobex.office.word.convert.docx.elements;

import com.lanrobex.office.OOXML.OOXMLException;
import com.lanrobex.office.OOXML.UnexpectedElementHandler;
import com.lanrobex.office.OOXML.XmlPartParser;
import com.lanrobex.office.OOXML.theme.ThemeContext;
import com.lanrobex.office.word.docmodel.properties.BorderProperty;
import com.lanrobex.office.word.docmodel.properties.ColorProperty;

import java.lang.ref.WeakReference;
import java.util.HashMap;

import org.xml.sax.Attributes;

/**
 * Handler for reading Border-related WordprocessingML XML elements. The
 * attribute 'val' holds the border style as a constant string, like 'nil',
 * 'single', 'double'. The size is read from the attribute 'sz' and the color
 * of the border from the attribute 'color'.
 **/
public final class BorderHandler extends UnexpectedElementHandler {

    /**
     * Shared by all instances and filled by the first constructor. onStart reads it without a null
     * check, so after resetBorderStyles a handler must be built before the next parse.
     */
    private static HashMap borderStyles;
    protected WeakReference listenerRef;
    protected WeakReference documentRef;

    /**
     * Creates {@link BorderHandler} which stores parsing result in
     * {@link BorderListener}
     * 
     * @param listener
     *            Receives the parsed borders
     * @param document
     *            Provides theme information for the border color
     */
    public BorderHandler(BorderListener listener, ThemeContext document) {
        super(null);
        // Held weakly so this handler does not keep the document or listener alive. A collected
        // listener makes onStart ignore the element.
        documentRef = new WeakReference(document);
        listenerRef = new WeakReference(listener);
        // Refilled only when empty, so a reset followed by a new handler rebuilds the same codes 0
        // to 26.
        if (borderStyles == null) {
            BorderHandler.borderStyles = new HashMap();

            BorderHandler.borderStyles.put("nil", 0);
            BorderHandler.borderStyles.put("none", 1);
            BorderHandler.borderStyles.put("single", 2);
            BorderHandler.borderStyles.put("thick", 3);
            BorderHandler.borderStyles.put("double", 4);
            BorderHandler.borderStyles.put("dotted", 5);
            BorderHandler.borderStyles.put("dashed", 6);
            BorderHandler.borderStyles.put("dotDash", 7);
            BorderHandler.borderStyles.put("dotDotDash", 8);
            BorderHandler.borderStyles.put("triple", 9);
            BorderHandler.borderStyles.put("thinThickSmallGap", 10);
            BorderHandler.borderStyles.put("thickThinSmallGap", 11);
            BorderHandler.borderStyles.put("thinThickThinSmallGap", 12);
            BorderHandler.borderStyles.put("thinThickMediumGap", 13);
            BorderHandler.borderStyles.put("thickThinMediumGap", 14);
            BorderHandler.borderStyles.put("thinThickThinMediumGap", 15);
            BorderHandler.borderStyles.put("thinThickLargeGap", 16);
            BorderHandler.borderStyles.put("thickThinLargeGap", 17);
            BorderHandler.borderStyles.put("thinThickThinLargeGap", 18);
            BorderHandler.borderStyles.put("wave", 19);
            BorderHandler.borderStyles.put("doubleWave", 20);
            BorderHandler.borderStyles.put("dashSmallGap", 21);
            BorderHandler.borderStyles.put("dashDotStroked", 22);
            BorderHandler.borderStyles.put("threeDEmboss", 23);
            BorderHandler.borderStyles.put("threeDEngrave", 24);
            BorderHandler.borderStyles.put("outset", 25);
            BorderHandler.borderStyles.put("inset", 26);

        }
    }

    /**
     * Clears border styles cache.
     */
    public static final void resetBorderStyles() {
        // The next constructor rebuilds the table.
        BorderHandler.borderStyles = null;
    }

    @Override
    public final void onStart(String localName, Attributes attributes, XmlPartParser parser) throws OOXMLException {
        super.onStart(localName, attributes, parser);

        BorderListener listener = (BorderListener) listenerRef.get();

        // If receiver object is valid parsing is possible
        if (listener != null) {

            // Attribute names are looked up as this prefix followed by the local name.
            final String prefix = parser.findPrefixById(-1).getPrefix();

            Integer nStyleH;
            int nStyle;
            int nSize;

            // Parsing attribute 'val'; without this attribute the element is
            // ignored.
            final String sStyle = attributes.getValue(prefix + "val");
            if (sStyle != null) {
                // An unknown style falls back to 2 (single). It also leaves nStyleH null, which
                // makes the sz attribute ignored below.
                if ((nStyleH = (Integer) BorderHandler.borderStyles.get(sStyle)) == null) {
                    // Default style value (single).
                    nStyle = 2;
                } else {
                    nStyle = nStyleH.intValue();
                }

                // Parsing size attribute, it is used only for a known style.
                final String sSize = attributes.getValue(prefix + "sz");
                // A non-numeric sz makes new Integer throw NumberFormatException out of onStart. A
                // missing sz or an unknown style gives size 4.
                if (sSize != null && nStyleH != null) {
                    nSize = new Integer(sSize).intValue();
                } else {
                    // Default size value
                    nSize = 4;
                }

                // Parsing color attribute.
                final ColorProperty nColor = ColorValueHandler.parseColorAttributes(attributes, parser, "color",
                        (ThemeContext) this.documentRef.get());

                // Creating property with parameter set above, this property is
                // added to listener.
                BorderProperty property = BorderProperty.create(nStyle, nSize, nColor);

                // Adding border to listener together with the element name.
                listener.addBorder(resolveName(localName, parser), property);
            }
        }
    }
}
