/*
 * Builds the properties of one numbering level. onStart reads ilvl and starts an empty
 * LvlProperties. Child handlers for start, numFmt, lvlRestart, pStyle, isLgl, suff, lvlText,
 * lvlJc, pPr and rPr then write into it through the callback interfaces and small handler classes.
 * onElementEnd hands the finished object and its index to the parent LevelListener. Because
 * onStart replaces levelProps, values from an earlier lvl never carry into the next one.
 */
package com.lanrobex.office.word.convert.docx.numbering;

import com.lanrobex.office.OOXML.AbstractMatcher;
import com.lanrobex.office.OOXML.CompositeElementHandler;
import com.lanrobex.office.OOXML.OOXMLException;
import com.lanrobex.office.OOXML.XmlPartParser;
import com.lanrobex.office.word.convert.docx.DocxReaderContext;
import com.lanrobex.office.word.convert.docx.elements.IntPropertySink;
import com.lanrobex.office.word.convert.docx.elements.JcHandler;
import com.lanrobex.office.word.convert.docx.elements.JcTarget;
import com.lanrobex.office.word.convert.docx.elements.NumberFormatParser;
import com.lanrobex.office.word.convert.docx.elements.ParagraphElement;
import com.lanrobex.office.word.convert.docx.elements.ParagraphPropertiesSink;
import com.lanrobex.office.word.convert.docx.elements.RunPropertiesParser;
import com.lanrobex.office.word.convert.docx.elements.SpanPropertiesListener;
import com.lanrobex.office.word.convert.docx.common.HighlightElement;
import com.lanrobex.office.word.convert.docx.valuehandlers.StringBuilderHandler;
import com.lanrobex.office.word.convert.docx.valuehandlers.TextHandler;
import com.lanrobex.office.word.convert.docx.valuehandlers.ValueHandler;
import com.lanrobex.office.word.docmodel.properties.ContainerProperty;
import com.lanrobex.office.word.docmodel.properties.IntProperty;
import com.lanrobex.office.word.docmodel.properties.LvlProperties;
import com.lanrobex.office.word.docmodel.properties.ParagraphProperties;
import com.lanrobex.office.word.docmodel.properties.SectionProperties;
import com.lanrobex.office.word.docmodel.properties.SpanProperties;

import java.lang.ref.WeakReference;

import org.xml.sax.Attributes;

/**
 * Element handler for lvl (Level) within both abstractNum or lvlOverride.
 */
public final class LevelElement extends CompositeElementHandler implements JcTarget,
		IntPropertySink, ParagraphPropertiesSink, SpanPropertiesListener {

	protected int levelIndex;
	protected LvlProperties levelProps;
	protected WeakReference contextRef;
	/**
	 * This is null when the element is built without a parent, and then the finished level is not
	 * passed on.
	 */
	protected WeakReference parentRef;

	/**
	 * Paragraph properties from the pPr child are wrapped in a container under 909; the span and
	 * section arguments are not used.
	 */
	@Override
	public void applyProperties(ParagraphProperties paragraphProps,
			SpanProperties spanProps, SectionProperties sectProps) {
		this.levelProps.setProperty(909,
				new ContainerProperty(paragraphProps));
	}

	/**
	 * Run properties from the rPr child are wrapped under 910.
	 */
	@Override
	public void accept(SpanProperties spanProps) {
		this.levelProps.setProperty(910,
				new ContainerProperty(spanProps));
	}

	/* Overrides */

	@Override
	protected void onElementEnd(XmlPartParser xmlParser) {
		// AbstractNumElement files the level by its index, while LvlOverrideElement keeps it and
		// uses its own ilvl instead.
		if (parentRef != null) {
			LevelListener target = (LevelListener) this.parentRef.get();

			target.applyLevel(levelProps, levelIndex);
		}
	}

	@Override
	public void onStart(String pfxStr, Attributes atts, XmlPartParser xmlParser)
			throws OOXMLException {

		super.onStart(pfxStr, atts, xmlParser);

		int index = -1;

		final String indexStr = this.getAttribute(atts, "ilvl", xmlParser);

		// Only the first character is read as a digit. ilvl 4 gives 4, while a non-digit such as x
		// gives 72 and fails the range check below.
		if (indexStr != null)
			index = indexStr.charAt(0) - '0';

		// A missing ilvl leaves index at -1, so it is rejected too.
		if (index < 0 || index >= 9)
			throw new OOXMLException();

		// A fresh object for each lvl keeps the values of an earlier level out of this one.
		this.levelProps = new LvlProperties();
		this.levelIndex = index;
	}

	/* IntPropertySink */

	@Override
	public void applyIntProperty(IntProperty value) {
		// The numFmt parser receives this element as its sink, and the integer it delivers is
		// stored under 902.
		levelProps.setProperty(902, value);
	}

	/* JcTarget */

	@Override
	public void setAlignment(IntProperty value) {
		// JcHandler for lvlJc calls back here, and the alignment is stored under 908.
		levelProps.setProperty(908, value);
	}

	public LevelElement(LevelListener parent, DocxReaderContext context) {
		super("lvl");

		if (context != null) {
			this.contextRef = new WeakReference(context);
		}

		if (parent != null) {
			this.parentRef = new WeakReference(parent);
		}

		// Every child handler gets this element as its target, so its writes land in levelProps of
		// whichever level is currently open; lvlPicBulletId and legacy have no handler.
		children = new AbstractMatcher[] {
				new HighlightElement("start", new TextHandler("start",
						new StartHandler(this))),

				new HighlightElement("numFmt", new NumberFormatParser("numFmt", this)),

				new HighlightElement("lvlRestart", new TextHandler(
						"lvlRestart", new LvlRestartHandler(this))),

				new HighlightElement("pStyle", new ValueHandler("pStyle",
						new PStyleHandler(this))),

				new HighlightElement("isLgl", new StringBuilderHandler("isLgl",
						new IsLegalHandler(this))),

				new HighlightElement("suff", new ValueHandler("suff",
						new SuffHandler(this))),

				new HighlightElement("lvlText", new ValueHandler("lvlText",
						new LvlTextHandler(this))),

				new HighlightElement("lvlPicBulletId", null),

				new HighlightElement("legacy", null),

				new HighlightElement("lvlJc", new JcHandler(this)),
				new HighlightElement("pPr", new ParagraphElement(this, context)),

				new HighlightElement("rPr", new RunPropertiesParser(this, context)) };
	}

}
