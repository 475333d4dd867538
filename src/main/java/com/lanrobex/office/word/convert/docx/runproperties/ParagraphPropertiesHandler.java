/*
 * Gathers the children of a paragraph-properties element into one ParagraphProperties and delivers
 * it to a ParagraphTarget when the element ends. onStart creates a fresh properties object. Each
 * matched child element is routed by tag name to a small handler that either calls one of the
 * setters here or writes the field directly, and each setter stores its value under a fixed
 * property number. The target and the reader context are held weakly. The context also resolves
 * list ids and supplies the border context shared by the border and shading children.
 */
package com.lanrobex.office.word.convert.docx.runproperties;

import com.lanrobex.office.OOXML.AbstractMatcher;
import com.lanrobex.office.OOXML.CompositeElementHandler;
import com.lanrobex.office.OOXML.OOXMLException;
import com.lanrobex.office.OOXML.XmlPartParser;
import com.lanrobex.office.word.convert.docx.DocxReaderContext;
import com.lanrobex.office.word.convert.docx.common.HighlightElement;
import com.lanrobex.office.word.convert.docx.elements.IndentHandler;
import com.lanrobex.office.word.convert.docx.elements.IndentTarget;
import com.lanrobex.office.word.convert.docx.elements.JcHandler;
import com.lanrobex.office.word.convert.docx.elements.JcTarget;
import com.lanrobex.office.word.convert.docx.elements.BorderListener;
import com.lanrobex.office.word.convert.docx.elements.NumPrHandler;
import com.lanrobex.office.word.convert.docx.elements.NumPrTarget;
import com.lanrobex.office.word.convert.docx.elements.ParagraphBordersElement;
import com.lanrobex.office.word.convert.docx.elements.ShadingElementHandler;
import com.lanrobex.office.word.convert.docx.elements.ShadingListener;
import com.lanrobex.office.word.convert.docx.elements.SpacingElementHandler;
import com.lanrobex.office.word.convert.docx.elements.SpacingListener;
import com.lanrobex.office.word.convert.docx.elements.TabsHandler;
import com.lanrobex.office.word.convert.docx.elements.TabsListener;
import com.lanrobex.office.word.convert.docx.valuehandlers.StringBuilderHandler;
import com.lanrobex.office.word.convert.docx.valuehandlers.ValueHandler;
import com.lanrobex.office.word.docmodel.properties.BorderProperty;
import com.lanrobex.office.word.docmodel.properties.ColorProperty;
import com.lanrobex.office.word.docmodel.properties.IntProperty;
import com.lanrobex.office.word.docmodel.properties.ParagraphProperties;
import com.lanrobex.office.word.docmodel.properties.TabsProperty;

import java.lang.ref.WeakReference;

import org.xml.sax.Attributes;

/**
 * This is used by "<w:pPr>....</w:pPr>" 
 *
 */
public final class ParagraphPropertiesHandler extends CompositeElementHandler implements IndentTarget, JcTarget, NumPrTarget,
		ShadingListener, SpacingListener, TabsListener, BorderListener {
	/**
	 * Receiver of the finished properties; it is read in onElementEnd.
	 */
	protected WeakReference propertiesTarget;
	protected WeakReference contextRef;
	/**
	 * The set under construction. It is replaced on every onStart and is written both by the
	 * setters here and by package-private child handlers that reach this field directly.
	 */
	protected ParagraphProperties paragraphProperties;

	/**
	 * Delegates first so that contextRef is set before the children table is built. The pBdr and
	 * shd entries read getBorderContext through it during construction, so context must not be
	 * null here.
	 */
	public ParagraphPropertiesHandler(ParagraphTarget target, DocxReaderContext context) {
		this("pPr", target, context);
		// Child tag names map to handlers. pStyle goes through StyleIdHandler, the boolean flags
		// go through StringBuilderHandler listeners, and the structured children call this
		// object's listener methods.
		this.children = new AbstractMatcher[] {
				new HighlightElement("pStyle", new ValueHandler("pStyle", new StyleIdHandler(this))),
				new HighlightElement("keepNext", new StringBuilderHandler("keepNext", new KeepNextHandler(this))),
				new HighlightElement("keepLines", new StringBuilderHandler("keepLines", new KeepLinesHandler(this))),
				new HighlightElement("pageBreakBefore", new StringBuilderHandler("pageBreakBefore", new PageBreakBeforeHandler(this))),
				new HighlightElement("numPr", new NumPrHandler(this)),
				new HighlightElement("pBdr", new ParagraphBordersElement(this,
						((DocxReaderContext) this.contextRef.get()).getBorderContext())),
				new HighlightElement("shd", new ShadingElementHandler(this,
						((DocxReaderContext) this.contextRef.get()).getBorderContext())),
				new HighlightElement("tabs", new TabsHandler(this)),
				new HighlightElement("bidi", new StringBuilderHandler("bidi", new BidiHandler(this))),
				new HighlightElement("spacing", new SpacingElementHandler(this)),
				new HighlightElement("ind", new IndentHandler(this)), 
				new HighlightElement("jc", new JcHandler(this)),
				};
	}

	/**
	 * Both references are stored only for a non-null context; with a null context the target is
	 * dropped as well.
	 */
	private ParagraphPropertiesHandler(String tagName, ParagraphTarget target, DocxReaderContext context) {
		super(tagName);
		if (context != null) {
			this.propertiesTarget = new WeakReference(target);
			this.contextRef = new WeakReference(context);
		}
	}

	/**
	 * Hands over the object built since the last onStart itself, not a copy.
	 */
	@Override
	protected final void onElementEnd(XmlPartParser parser) {
		((ParagraphTarget) this.propertiesTarget.get()).applyParagraphProperties(this.paragraphProperties);
	}

	@Override
	public final void onStart(String tagName, Attributes attributes, XmlPartParser parser) throws OOXMLException {
		super.onStart(tagName, attributes, parser);
		// Created after the superclass start, so each pPr begins empty and no values carry over
		// from the previous paragraph.
		this.paragraphProperties = new ParagraphProperties();
	}

	@Override
	public final void setTabs(TabsProperty tabs) {
		this.paragraphProperties.setProperty(221, tabs);
	}

	@Override
	public final void setSpacingAfter(IntProperty property) {
		this.paragraphProperties.setProperty(204, property);
	}

	@Override
	public final void setSpacingBefore(IntProperty property) {
		this.paragraphProperties.setProperty(203, property);
	}

	/**
	 * Side names map to 214 through 219 in the order top, bottom, left, right, between, bar. For
	 * example, "between" goes to 218, and any other name is ignored.
	 */
	@Override
	public final void addBorder(String side, BorderProperty border) {
		if (side.compareTo("top") == 0) {
			this.paragraphProperties.setProperty(214, border);
		} else if (side.compareTo("bottom") == 0) {
			this.paragraphProperties.setProperty(215, border);
		} else if (side.compareTo("left") == 0) {
			this.paragraphProperties.setProperty(216, border);
		} else if (side.compareTo("right") == 0) {
			this.paragraphProperties.setProperty(217, border);
		} else if (side.compareTo("between") == 0) {
			this.paragraphProperties.setProperty(218, border);
		} else if (side.compareTo("bar") == 0) {
			this.paragraphProperties.setProperty(219, border);
		}
	}

	@Override
	public final void setFirstLine(IntProperty property) {
		this.paragraphProperties.setProperty(202, property);
	}

	/**
	 * Uses the same number 202 as setFirstLine, so whichever of the two runs last decides the
	 * stored value.
	 */
	@Override
	public final void setHanging(IntProperty property) {
		this.paragraphProperties.setProperty(202, property);
	}

	@Override
	public final void setAlignment(IntProperty property) {
		this.paragraphProperties.setProperty(208, property);
	}

	@Override
	public final void setLeft(IntProperty property) {
		this.paragraphProperties.setProperty(200, property);
	}

	@Override
	public final void setLineRule(IntProperty property) {
		this.paragraphProperties.setProperty(205, property);
	}

	@Override
	public final void setLineSpacing(IntProperty property) {
		this.paragraphProperties.setProperty(206, property);
	}

	@Override
	public final void setLevelAndId(int level, int id) {
		// The numbering id passes through the context's setColumnSpace, and the returned int
		// becomes property 209; the level goes to 210 unchanged. With level 2 and id 5, 210 holds
		// 2 and 209 holds whatever setColumnSpace(5) returns.
		int listIndex = ((DocxReaderContext) this.contextRef.get()).setColumnSpace(id);
		this.paragraphProperties.setProperty(209, IntProperty.valueOf(listIndex));
		this.paragraphProperties.setProperty(210, IntProperty.valueOf(level));
	}

	@Override
	public final void setRight(IntProperty property) {
		this.paragraphProperties.setProperty(201, property);
	}

	@Override
	public final void setColor(ColorProperty color) {
		this.paragraphProperties.setProperty(211, color);
	}

	@Override
	public final void setFillColor(ColorProperty color) {
		this.paragraphProperties.setProperty(212, color);
	}

	@Override
	public final void setPattern(IntProperty property) {
		this.paragraphProperties.setProperty(213, property);
	}

}
