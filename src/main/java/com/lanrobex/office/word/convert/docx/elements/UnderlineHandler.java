/*
 * Reads the val and color attributes of a u element and reports them to an UnderlineListener. val
 * is looked up in a static table of names to codes and sent as an IntProperty. The color is parsed
 * by ColorValueHandler with the theme context. All instances share the table; the first
 * constructor call after the class loads, or after clearUnderlineCache, fills it. Neither report
 * is made once the listener has been collected.
 */
package com.lanrobex.office.word.convert.docx.elements;

import com.lanrobex.office.OOXML.OOXMLException;
import com.lanrobex.office.OOXML.UnexpectedElementHandler;
import com.lanrobex.office.OOXML.XmlPartParser;
import com.lanrobex.office.OOXML.theme.ThemeContext;
import com.lanrobex.office.word.docmodel.properties.ColorProperty;
import com.lanrobex.office.word.docmodel.properties.IntProperty;

import java.lang.ref.WeakReference;
import java.util.HashMap;

import org.xml.sax.Attributes;

public final class UnderlineHandler extends UnexpectedElementHandler {
    public UnderlineHandler(UnderlineListener target, ThemeContext themeContext) {
        super("u");
        colorSource = new WeakReference<ThemeContext>(themeContext);
        listener = new WeakReference<UnderlineListener>(target);

        // The table is filled lazily. For example, "double" maps to 2 and "words" to 17.
        if (underlineStyles == null) {
            underlineStyles = new HashMap<String, Integer>();
            underlineStyles.put("none", 0);
            underlineStyles.put("dash", 5);
            underlineStyles.put("dashDotDotHeavy", 12);
            underlineStyles.put("dashDotHeavy", 13);
            underlineStyles.put("dashedHeavy", 14);
            underlineStyles.put("dashLong", 8);
            underlineStyles.put("dashLongHeavy", 15);
            underlineStyles.put("dotDash", 6);
            underlineStyles.put("dotDotDash", 7);
            underlineStyles.put("dotted", 4);
            underlineStyles.put("dottedHeavy", 16);
            underlineStyles.put("double", 2);
            underlineStyles.put("single", 1);
            underlineStyles.put("thick", 3);
            underlineStyles.put("wave", 9);
            underlineStyles.put("wavyDouble", 10);
            underlineStyles.put("wavyHeavy", 11);
            underlineStyles.put("words", 17);
        }
    }

    protected WeakReference<ThemeContext> colorSource;

    /**
     * Shared by all instances; clearUnderlineCache drops it and the next constructor call rebuilds
     * it.
     */
    static HashMap<String, Integer> underlineStyles;

    protected WeakReference<UnderlineListener> listener;

    public static void clearUnderlineCache() {
        underlineStyles = null;
    }

    @Override

    public final void onStart(String fullName,
                              Attributes attributes,
                              XmlPartParser encounteredIn)
            throws OOXMLException {

        super.onStart(fullName, attributes, encounteredIn);

        // If the listener has been collected, the method returns early, skipping both the style
        // and the color.
        if (listener.get() == null)
            return;

        String underlineStyleName = getAttribute(attributes, "val", encounteredIn);

        // A missing val, or a name not in the table, reports no style, but the color below is
        // still read.
        if (underlineStyleName != null) {
            Integer underlineStyle = underlineStyles.get(underlineStyleName);
            if (underlineStyle != null) {
                IntProperty underline = IntProperty.valueOf(underlineStyle);
                listener.get().applyUnderlineStyle(underline);
            }
        }

        // The color is read independently of val, so a u element carrying only a color still
        // reports it.
        ColorProperty color = ColorValueHandler.parseColorAttributes(attributes, encounteredIn, "color", colorSource.get());

        if (color != null)
            listener.get().applyUnderlineColor(color);
    }
}
