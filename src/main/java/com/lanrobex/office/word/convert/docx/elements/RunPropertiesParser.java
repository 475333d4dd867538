/*
 * Builds a SpanProperties from one rPr element. onStart creates a fresh object. Each child element
 * is then matched by name and passed to a handler, which writes an integer-keyed slot of
 * spanProperties either directly or through this parser's callbacks for fonts, shading, underline,
 * borders, highlight and revisions. Several handlers share a slot, so the order of child elements
 * in the XML decides the final value. At element end a revision container can fill in defaults,
 * and the result goes to the SpanPropertiesListener. Style and font names resolve through the
 * DocxReaderContext held in styleContext.
 */
package com.lanrobex.office.word.convert.docx.elements;

import com.lanrobex.office.OOXML.AbstractMatcher;
import com.lanrobex.office.OOXML.CompositeElementHandler;
import com.lanrobex.office.OOXML.OOXMLException;
import com.lanrobex.office.OOXML.XmlPartParser;
import com.lanrobex.office.OOXML.theme.ThemeContext;
import com.lanrobex.office.word.convert.docx.DocxReaderContext;
import com.lanrobex.office.word.convert.docx.common.HighlightElement;
import com.lanrobex.office.word.convert.docx.common.HighlightHandler;
import com.lanrobex.office.word.convert.docx.common.HighlightTarget;
import com.lanrobex.office.word.convert.docx.valuehandlers.StringBuilderHandler;
import com.lanrobex.office.word.convert.docx.valuehandlers.TextHandler;
import com.lanrobex.office.word.convert.docx.valuehandlers.ValueHandler;
import com.lanrobex.office.word.docmodel.properties.BooleanProperty;
import com.lanrobex.office.word.docmodel.properties.BorderProperty;
import com.lanrobex.office.word.docmodel.properties.ColorProperty;
import com.lanrobex.office.word.docmodel.properties.ContainerProperty;
import com.lanrobex.office.word.docmodel.properties.ElementProperties;
import com.lanrobex.office.word.docmodel.properties.HighlightProperty;
import com.lanrobex.office.word.docmodel.properties.IntProperty;
import com.lanrobex.office.word.docmodel.properties.RevisionsProperties;
import com.lanrobex.office.word.docmodel.properties.SpanProperties;
import com.lanrobex.office.word.docmodel.properties.StringProperty;
import com.lanrobex.office.word.docmodel.properties.ThemeFontProperty;

import java.lang.ref.WeakReference;

import org.xml.sax.Attributes;

public final class RunPropertiesParser extends CompositeElementHandler implements HighlightTarget, InsListener, FontSink, RevisionTarget, ShadingListener, UnderlineListener, BorderListener, DeleteEndListener {

	/**
	 * Holds the DocxReaderContext for style and font lookups. It is null only when the constructor
	 * got no context, and RStyleHandler checks for that case.
	 */
	protected WeakReference styleContext;
	/**
	 * Set by setRevisions during the current rPr and cleared in onElementEnd, so a revision
	 * applies to one element only. onStart does not clear it.
	 */
	protected RevisionsProperties revisionsProperties;
	/**
	 * Target for the finished properties. When the constructor got null, this stays null and
	 * onElementEnd delivers nothing.
	 */
	protected WeakReference listener;
	/**
	 * Replaced in each onStart and written by the child handlers through package access. The
	 * listener receives this object, so the parser does not reuse it for the next rPr.
	 */
	protected SpanProperties spanProperties;

	public RunPropertiesParser(SpanPropertiesListener listener, DocxReaderContext ctx) {
		super("rPr");
		if (listener != null)
			this.listener = new WeakReference(listener);
		if (ctx != null)
			this.styleContext = new WeakReference(ctx);

		// The children below call ctx.getBorderContext(), so construction needs a context. Strike
		// and dstrike share slot 114, and outline, shadow, emboss and imprint share slot 115.
		children = new AbstractMatcher[] {

				new HighlightElement("del", new DeleteEndHandler(this)),
				new HighlightElement("ins", new InsEndHandler(this)),

				new HighlightElement("rStyle", new ValueHandler("rStyle", new RStyleHandler(this))),
				new HighlightElement("rFonts", new RFontsElement(this)),
                new HighlightElement("b", new StringBuilderHandler("b", new BoldHandler(this))),
                new HighlightElement("i", new StringBuilderHandler("i", new ItalicHandler(this))),
                new HighlightElement("caps", new StringBuilderHandler("caps", new CapsHandler(this))),
                new HighlightElement("smallCaps", new StringBuilderHandler("smallCaps", new SmallCapsHandler(this))),
                new HighlightElement("strike", new StringBuilderHandler("strike", new StrikeHandler(this))),
                new HighlightElement("dstrike", new StringBuilderHandler("dstrike", new DstrikeHandler(this))),
                new HighlightElement("outline", new StringBuilderHandler("outline", new OutlineHandler(this))),
                new HighlightElement("shadow", new StringBuilderHandler("shadow", new ShadowHandler(this))),
                new HighlightElement("emboss", new StringBuilderHandler("emboss", new EmbossHandler(this))),
                new HighlightElement("imprint", new StringBuilderHandler("imprint", new ImprintHandler(this))),
                new HighlightElement("vanish", new StringBuilderHandler("vanish", new VanishHandler(this))),
				new HighlightElement("color", new ColorValueHandler("color", new RunColorHandler(this), ctx.getBorderContext())),
                new HighlightElement("spacing", new TextHandler("spacing", new SpacingHandler(this))),
                new HighlightElement("w", new TextHandler("w", new WidthHandler(this))),
                new HighlightElement("position", new TextHandler("position", new PositionHandler(this))),
                new HighlightElement("sz", new TextHandler("sz", new SizeHandler(this))),
				new HighlightElement("highlight", new HighlightHandler("highlight", this)),
				new HighlightElement("u", new UnderlineHandler(this, ctx.getBorderContext())),
				new HighlightElement("bdr", new BorderHandler(this, ctx.getBorderContext())),
				new HighlightElement("shd", new ShadingElementHandler(this, ctx.getBorderContext())),
                new HighlightElement("vertAlign", new ValueHandler("vertAlign", new VertAlignHandler(this))),
                new HighlightElement("rtl", new StringBuilderHandler("rtl", new RtlHandler(this))),
                new HighlightElement("rPrChange", new RevisionChangeElement(ctx, this)) };
	}

	/**
	 * Resolves a font name to an index through getNumberingIndex and stores a name it does not
	 * know (-1) as 0. For example, setCs with an unknown name writes IntProperty 0 to slot 101.
	 */
	private void putLookupInt(String name, int id) {
		int index = ((DocxReaderContext) styleContext.get()).getNumberingIndex(name);
		if (index == -1)
			index = 0;
		spanProperties.setProperty(id, IntProperty.valueOf(index));
	}

	/**
	 * Resolves a theme font id such as minorHAnsi to a font name through the ThemeContext and
	 * looks up that name's index, mapping -1 to 0. It stores the index together with a second code
	 * taken from the id. Without a ThemeContext nothing is written, and the slot keeps any earlier
	 * value.
	 */
	private void putThemeFont(String fontId, int id) {
		ThemeContext borderContext = ((DocxReaderContext) styleContext.get()).getBorderContext();
		if (borderContext != null) {
			String value = borderContext.resolveFont(fontId);
			int index = ((DocxReaderContext) styleContext.get()).getNumberingIndex(value);
			if (index == -1) {
				index = 0;
			}

			// An id that matches none of the eight names below, including one without a major or
			// minor prefix, keeps 2, the same code as majorAscii.
			int fontforFT_THEME = 2;

			// Example: majorBidi passes this prefix test and matches the third check, giving 1.
			// minorHAnsi goes to the minor branch and gets 7.
			if (fontId.startsWith("major")) {
				if (fontId.compareTo("majorAscii") == 0)
					fontforFT_THEME = 2;
				if (fontId.compareTo("majorHAnsi") == 0)
					fontforFT_THEME = 3;
				if (fontId.compareTo("majorBidi") == 0)
					fontforFT_THEME = 1;
				if (fontId.compareTo("majorEastAsia") == 0)
					fontforFT_THEME = 0;

			} else if (fontId.startsWith("minor")) {
				if (fontId.compareTo("minorAscii") == 0)
					fontforFT_THEME = 6;
				if (fontId.compareTo("minorHAnsi") == 0)
					fontforFT_THEME = 7;
				if (fontId.compareTo("minorBidi") == 0)
					fontforFT_THEME = 5;
				if (fontId.compareTo("minorEastAsia") == 0)
					fontforFT_THEME = 4;
			}
			spanProperties.setProperty(id, new ThemeFontProperty(index, fontforFT_THEME));
		}
	}

	/**
	 * Runs after every child of rPr. The defaults below leave out slots 115, 127 and 128, though
	 * handlers in this package write them. They also leave out slots 100 to 103, 109 to 111 and
	 * 120.
	 */
	@Override
	public final void onElementEnd(XmlPartParser parser) {

		// Runs only when setRevisions was called for this rPr. The container sits under key 1805
		// of the revision properties and may be absent.
		if (revisionsProperties != null) {
			ContainerProperty containerProperty = (ContainerProperty) revisionsProperties
					.getProperty(1805);
			if (containerProperty != null) {
				ElementProperties props = containerProperty.getProperties();

				// Properties set before the revision but absent now are reset to their defaults
				if (props.getProperty(104) != null && spanProperties.getProperty(104) == null) {
					spanProperties.setProperty(104, BooleanProperty.FALSE);
				}
				if (props.getProperty(105) != null && spanProperties.getProperty(105) == null) {
					spanProperties.setProperty(105, BooleanProperty.FALSE);
				}

				if (props.getProperty(106) != null && spanProperties.getProperty(106) == null) {
					spanProperties.setProperty(106, IntProperty.valueOf(0));
				}

				if (props.getProperty(113) != null && spanProperties.getProperty(113) == null) {
					spanProperties.setProperty(113, new ColorProperty(-1));
				}

				// Slot 107 falls back to 21 and slot 129 to 100, while the other slots fall back
				// to zero, false, NONE or ColorProperty(-1).
				if (props.getProperty(107) != null && spanProperties.getProperty(107) == null) {
					spanProperties.setProperty(107, IntProperty.valueOf(21));
				}

				if (props.getProperty(108) != null && spanProperties.getProperty(108) == null) {
					spanProperties.setProperty(108, new ColorProperty(-1));
				}

				if (props.getProperty(112) != null && spanProperties.getProperty(112) == null) {
					spanProperties.setProperty(112, IntProperty.valueOf(0));
				}

				if (props.getProperty(114) != null && spanProperties.getProperty(114) == null) {
					spanProperties.setProperty(114, IntProperty.valueOf(0));
				}

				if (props.getProperty(116) != null && spanProperties.getProperty(116) == null) {
					spanProperties.setProperty(116, BooleanProperty.FALSE);
				}

				if (props.getProperty(117) != null && spanProperties.getProperty(117) == null) {
					spanProperties.setProperty(117, IntProperty.valueOf(0));
				}

				if (props.getProperty(119) != null && spanProperties.getProperty(119) == null) {
					spanProperties.setProperty(119, HighlightProperty.NONE);
				}

				if (props.getProperty(123) != null && spanProperties.getProperty(123) == null) {
					spanProperties.setProperty(123, BooleanProperty.FALSE);
				}

				if (props.getProperty(129) != null && spanProperties.getProperty(129) == null) {
					spanProperties.setProperty(129, IntProperty.valueOf(100));
				}

				if (props.getProperty(130) != null && spanProperties.getProperty(130) == null) {
					spanProperties.setProperty(130, IntProperty.valueOf(0));
				}

			}
			// Cleared even when no container was found, because onStart leaves this field as it
			// was.
			revisionsProperties = null;
		}

		// The same spanProperties object is passed on. The next onStart replaces the field and
		// does not clear this object.
		if (listener != null)
			((SpanPropertiesListener) listener.get()).accept(spanProperties);
	}

	/**
	 * The font setters come in pairs, one pair per slot: ascii 100, cs 101, eastAsia 102, hAnsi
	 * 103. The plain form stores a looked-up index and the Theme form a ThemeFontProperty. Both
	 * write the same slot, so the later call wins, and null values are ignored.
	 */
	@Override
	public void setAsciiTheme(String value) {
		if (value != null)
			putThemeFont(value, 100);

	}

	@Override
	public void setCs(String value) {
		if (value != null)
			putLookupInt(value, 101);

	}

	@Override
	public void setCsTheme(String value) {
		if (value != null)
			putThemeFont(value, 101);

	}

	@Override
	public void setEastAsia(String value) {
		if (value != null)
			putLookupInt(value, 102);

	}

	@Override
	public void setEastAsiaTheme(String value) {
		if (value != null)
			putThemeFont(value, 102);

	}

	@Override
	public void setAscii(String value) {
		if (value != null) {
			putLookupInt(value, 100);
		}
	}

	@Override
	public void setHAnsi(String value) {
		if (value != null)
			putLookupInt(value, 103);

	}

	@Override
	public void setHAnsiTheme(String value) {
		if (value != null) {
			putThemeFont(value, 103);
		}

	}

	/**
	 * super.onStart runs first, then a fresh SpanProperties is created. A handler callback before
	 * this call would write into the previous element's object, or into null for the first rPr.
	 */
	@Override
	public final void onStart(String name, Attributes attributes, XmlPartParser parser) throws OOXMLException {
		super.onStart(name, attributes, parser);
		spanProperties = new SpanProperties();
	}

	/**
	 * The name argument is ignored. Every border goes to slot 120, and a later border replaces an
	 * earlier one.
	 */
	@Override
	public void addBorder(String name, BorderProperty border) {
		spanProperties.setProperty(120, border);
	}

	/**
	 * Only ever sets TRUE. Nothing in this parser clears slot 131 within one rPr.
	 */
	@Override
	public void onDeleteEnd() {
		spanProperties.setProperty(131, BooleanProperty.TRUE);
	}

	@Override
	public void setColor(ColorProperty color) {
		spanProperties.setProperty(110, color);
	}

	@Override
	public void setFillColor(ColorProperty color) {
		spanProperties.setProperty(109, color);
	}

	@Override
	public void setPattern(IntProperty fillPattern) {
		spanProperties.setProperty(111, fillPattern);
	}

	/**
	 * Slots 106 and 113 are also among those onElementEnd fills with defaults, using 0 and
	 * ColorProperty(-1).
	 */
	@Override
	public void applyUnderlineStyle(IntProperty prop) {
		spanProperties.setProperty(106, prop);
	}

	@Override
	public void applyUnderlineColor(ColorProperty prop) {
		spanProperties.setProperty(113, prop);
	}

	@Override
	public void setHighlight(HighlightProperty property) {
		spanProperties.setProperty(119, property);
	}

	@Override
	public void onInsert() {
		spanProperties.setProperty(132, BooleanProperty.TRUE);
	}

	@Override
	public void setDate(StringProperty original) {
		spanProperties.setProperty(197, original);

	}

	@Override
	public void setAuthor(StringProperty original) {
		spanProperties.setProperty(198, original);
	}

	/**
	 * Stores the revision properties in two places. The field feeds the defaults pass in
	 * onElementEnd, and a ContainerProperty wraps them under slot 138 of the output.
	 */
	@Override
	public void setRevisions(RevisionsProperties children) {
		this.revisionsProperties = children;
		spanProperties.setProperty(138, new ContainerProperty(children));

	}

}
