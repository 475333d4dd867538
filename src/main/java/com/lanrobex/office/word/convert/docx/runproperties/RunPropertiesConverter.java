/*
 * Collects the run properties found inside one rPr element into a SpanProperties object and hands
 * it on when the element closes. onStart creates a fresh SpanProperties; the child matchers built
 * in the constructor route each child element through a value handler to a small converter or to
 * this class's listener methods, and all of them write into the shared properties field under
 * numeric keys. onElementEnd then passes the filled object to the SpanPropertiesSink, if one was
 * given. Font names become indexes through the DocxReaderContext, and theme font names are first
 * resolved through its ThemeContext.
 */
package com.lanrobex.office.word.convert.docx.runproperties;

import com.lanrobex.office.OOXML.AbstractMatcher;
import com.lanrobex.office.OOXML.CompositeElementHandler;
import com.lanrobex.office.OOXML.OOXMLException;
import com.lanrobex.office.OOXML.XmlPartParser;
import com.lanrobex.office.OOXML.theme.ThemeContext;
import com.lanrobex.office.word.convert.docx.DocxReaderContext;
import com.lanrobex.office.word.convert.docx.common.HighlightElement;
import com.lanrobex.office.word.convert.docx.common.HighlightHandler;
import com.lanrobex.office.word.convert.docx.common.HighlightTarget;
import com.lanrobex.office.word.convert.docx.elements.BorderHandler;
import com.lanrobex.office.word.convert.docx.elements.BorderListener;
import com.lanrobex.office.word.convert.docx.elements.ColorValueHandler;
import com.lanrobex.office.word.convert.docx.elements.DeleteEndHandler;
import com.lanrobex.office.word.convert.docx.elements.DeleteEndListener;
import com.lanrobex.office.word.convert.docx.elements.FontSink;
import com.lanrobex.office.word.convert.docx.elements.InsListener;
import com.lanrobex.office.word.convert.docx.elements.RFontsElement;
import com.lanrobex.office.word.convert.docx.elements.ShadingElementHandler;
import com.lanrobex.office.word.convert.docx.elements.ShadingListener;
import com.lanrobex.office.word.convert.docx.elements.UnderlineHandler;
import com.lanrobex.office.word.convert.docx.elements.UnderlineListener;
import com.lanrobex.office.word.convert.docx.valuehandlers.StringBuilderHandler;
import com.lanrobex.office.word.convert.docx.valuehandlers.TextHandler;
import com.lanrobex.office.word.convert.docx.valuehandlers.ValueHandler;
import com.lanrobex.office.word.docmodel.properties.BooleanProperty;
import com.lanrobex.office.word.docmodel.properties.BorderProperty;
import com.lanrobex.office.word.docmodel.properties.ColorProperty;
import com.lanrobex.office.word.docmodel.properties.HighlightProperty;
import com.lanrobex.office.word.docmodel.properties.IntProperty;
import com.lanrobex.office.word.docmodel.properties.SpanProperties;
import com.lanrobex.office.word.docmodel.properties.ThemeFontProperty;

import java.lang.ref.WeakReference;

import org.xml.sax.Attributes;

/**
 * Implements the listener interfaces itself so the rFonts, highlight, u, bdr, shd and del handlers
 * call straight back into it.
 */
public final class RunPropertiesConverter extends CompositeElementHandler implements HighlightTarget, InsListener, FontSink, ShadingListener, UnderlineListener, BorderListener, DeleteEndListener {
    /**
     * Current run's properties; null until onStart and replaced at each onStart, so a sink keeps
     * the object it received while the next rPr fills a new one.
     */
    protected SpanProperties properties;
    /**
     * Either reference stays null when the constructor gets null; onElementEnd and
     * RunStyleConverter test for that before calling get().
     */
    protected WeakReference sinkRef, contextRef;

    public RunPropertiesConverter(SpanPropertiesSink sink, DocxReaderContext context) {
        super("rPr");
        if (sink != null) {
            sinkRef = new WeakReference(sink);
        }
        if (context != null) {
            contextRef = new WeakReference(context);
        }

        // Each converter gets this instance, so every child result lands in properties. Where
        // children share a key (strike and dstrike on 114; outline, shadow, emboss and imprint on
        // 115) the value written last stays.
        children = new AbstractMatcher[] {
                new HighlightElement("del",new DeleteEndHandler(this)),
                new HighlightElement("rStyle",new ValueHandler("rStyle",new RunStyleConverter(this))),
                new HighlightElement("rFonts",new RFontsElement(this)),
                new HighlightElement("b",new StringBuilderHandler("b",new BoldConverter(this))),
                new HighlightElement("i",new StringBuilderHandler("i",new ItalicConverter(this))),
                new HighlightElement("caps",new StringBuilderHandler("caps",new CapsConverter(this))),
                new HighlightElement("smallCaps",new StringBuilderHandler("smallCaps",new SmallCapsConverter(this))),
                new HighlightElement("strike",new StringBuilderHandler("strike",new StrikeConverter(this))),
                new HighlightElement("dstrike",new StringBuilderHandler("dstrike",new DoubleStrikeConverter(this))),
                new HighlightElement("outline",new StringBuilderHandler("outline",new OutlineConverter(this))),
                new HighlightElement("shadow",new StringBuilderHandler("shadow",new ShadowConverter(this))),
                new HighlightElement("emboss",new StringBuilderHandler("emboss",new EmbossConverter(this))),
                new HighlightElement("imprint",new StringBuilderHandler("imprint",new ImprintConverter(this))),
                new HighlightElement("vanish",new StringBuilderHandler("vanish",new KeepFlagHandler(this))),
                new HighlightElement("color",new ColorValueHandler("color",new ColorConverter(this), context.getBorderContext())),
                new HighlightElement("spacing",new TextHandler("spacing",new SpacingConverter(this))),
                new HighlightElement("w",new TextHandler("w",new WidthConverter(this))),
                new HighlightElement("position",new TextHandler("position",new PositionConverter(this))),
                new HighlightElement("sz",new TextHandler("sz",new FontSizeConverter(this))),
                new HighlightElement("highlight",new HighlightHandler("highlight",this)),
                new HighlightElement("u",new UnderlineHandler(this,context.getBorderContext())),
                new HighlightElement("bdr",new BorderHandler(this,context.getBorderContext())),
                new HighlightElement("shd",new ShadingElementHandler(this,context.getBorderContext())),
                new HighlightElement("vertAlign",new ValueHandler("vertAlign",new VertAlignHandler(this))),
                new HighlightElement("rtl", new StringBuilderHandler("rtl", new RtlConverter(this)))
        };
    }

    /**
     * Maps a font name to an index via getNumberingIndex and stores it; an unknown name, reported
     * as -1, is stored as 0, so it cannot be told apart from the font at index 0.
     */
    private void setFontIndex(String name, int prop) {
        int index = ((DocxReaderContext) contextRef.get()).getNumberingIndex(name);
        if(index == -1)
            index = 0;
        properties.setProperty(prop,IntProperty.valueOf(index));
    }

    /**
     * Resolves a theme font name such as majorHAnsi to a concrete font through the ThemeContext,
     * then stores its index together with a theme slot number; with no ThemeContext nothing is
     * written.
     */
    private void setThemeFont(String attribute, int prop) {
        ThemeContext context = ((DocxReaderContext) contextRef.get()).getBorderContext();
        if (context != null) {
            int index;
            String fontname = context.resolveFont(attribute);
            // Same -1 to 0 fallback as setFontIndex.
            index = ((DocxReaderContext) contextRef.get()).getNumberingIndex(fontname);
            if(index == -1)
                index = 0;

            // font slot of the theme font; names not matched below keep 2
            int theme = 2;
            // Only exact names change the slot: major names map to 0 through 3 and each minor name
            // to its major counterpart plus 4, e.g. majorHAnsi gives 3 and minorHAnsi gives 7.
            if (attribute.startsWith("major")){
                if (attribute.compareTo("majorAscii") == 0) {
                    theme = 2;
                }
                if (attribute.compareTo("majorHAnsi") == 0) {
                    theme = 3;
                }
                if (attribute.compareTo("majorBidi") == 0) {
                    theme = 1;
                }
                if (attribute.compareTo("majorEastAsia") == 0) {
                    theme = 0;
                }
            }else if (attribute.startsWith("minor")){
                if (attribute.compareTo("minorAscii") == 0) {
                    theme = 6;
                }
                if (attribute.compareTo("minorHAnsi") == 0) {
                    theme = 7;
                }
                if (attribute.compareTo("minorBidi") == 0) {
                    theme = 5;
                }
                if (attribute.compareTo("minorEastAsia") == 0) {
                    theme = 4;
                }
            }
            properties.setProperty(prop, new ThemeFontProperty(index, theme));
        }

    }

    /**
     * Runs at the end of rPr and gives the sink the very object filled since onStart; without a
     * sink the result is dropped.
     */
    @Override
	public final void onElementEnd(XmlPartParser reader) {
		if (sinkRef != null) {
			((SpanPropertiesSink) sinkRef.get()).accept(properties);
		}
	}

    /**
     * Plain and theme setters share a key per script (ascii 100, cs 101, eastAsia 102, hAnsi 103),
     * so whichever of setAscii or setAsciiTheme is called later decides key 100. Null names are
     * ignored.
     */
    @Override
    public final void setAsciiTheme(String s) {
        if (s != null) {
            setThemeFont(s, 100);
        }
    }

    @Override
    public final void setCs(String s) {
        if (s != null) {
            setFontIndex(s,101);
        }
    }

    @Override
    public final void setCsTheme(String s) {
        if (s != null) {
            setThemeFont(s, 101);
        }
    }

    @Override
    public final void setEastAsia(String s) {
        if (s != null) {
            setFontIndex(s, 102);
        }
    }

    @Override
    public final void setEastAsiaTheme(String s) {
        if (s != null) {
            setThemeFont(s, 102);
        }
    }

    /**
     * Writes key 100, the same key setAsciiTheme writes.
     */
    @Override
    public final void setAscii(String s) {
        if (s != null) {
            setFontIndex(s, 100);
        }
    }

    @Override
    public final void setHAnsi(String s) {
        if (s != null) {
            setFontIndex(s, 103);
        }
    }

    @Override
    public final void setHAnsiTheme(String s) {
        if (s != null) {
            setThemeFont(s, 103);
        }
    }

    /**
     * super.onStart runs first, then properties is recreated, so no value from a previous rPr
     * carries over; a child write before this point would find no properties object.
     */
    @Override
    public final void onStart(String name, Attributes attr, XmlPartParser reader) throws OOXMLException {
        super.onStart(name,attr,reader);
        properties = new SpanProperties();
    }

    /**
     * The name argument is not used: all borders go to key 120, so a later one replaces an earlier
     * one.
     */
    @Override
    public final void addBorder(String name, BorderProperty p) {
        properties.setProperty(120, p);
    }

    /**
     * Only sets key 131 to TRUE; nothing here writes it back to false, so it stays until the next
     * onStart.
     */
    @Override
    public final void onDeleteEnd() {
        properties.setProperty(131, BooleanProperty.TRUE);
    }

    /**
     * Key 110, distinct from key 108 written by ColorConverter for the color child.
     */
    @Override
    public final void setColor(ColorProperty color) {
        properties.setProperty(110, color);
    }

    @Override
    public final void setFillColor(ColorProperty color) {
        properties.setProperty(109, color);
    }

    @Override
    public final void setPattern(IntProperty s) {
        properties.setProperty(111, s);
    }

    /**
     * Underline style and color are kept under separate keys, 106 here and 113 in
     * applyUnderlineColor.
     */
    @Override
    public final void applyUnderlineStyle(IntProperty s) {
        properties.setProperty(106,s);
    }

    @Override
    public final void applyUnderlineColor(ColorProperty c) {
        properties.setProperty(113,c);
    }

    @Override
    public final void setHighlight(HighlightProperty p) {
        properties.setProperty(119,p);
    }

    /**
     * Sets key 132 to TRUE, like onDeleteEnd does for 131; nothing in this class clears it.
     */
    @Override
    public final void onInsert() {
        properties.setProperty(132,BooleanProperty.TRUE);
    }
}
