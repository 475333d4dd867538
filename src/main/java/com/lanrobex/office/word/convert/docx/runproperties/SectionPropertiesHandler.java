/*
 * Collects the children of a section-properties element into one SectionProperties and hands it to
 * a SectionTarget when the element ends. onStart creates a new properties object. The type, pgSz,
 * pgMar, pgNumType, cols and titlePg children are routed by tag name to handlers. Most of them
 * call the sink setters here, while type and titlePg write the field directly. Each setter stores
 * its value under a fixed number in the 300 range.
 */
package com.lanrobex.office.word.convert.docx.runproperties;

import com.lanrobex.office.OOXML.AbstractMatcher;
import com.lanrobex.office.OOXML.CompositeElementHandler;
import com.lanrobex.office.OOXML.OOXMLException;
import com.lanrobex.office.OOXML.XmlPartParser;
import com.lanrobex.office.word.convert.docx.DocxReaderContext;
import com.lanrobex.office.word.convert.docx.common.HighlightElement;
import com.lanrobex.office.word.convert.docx.elements.ColumnsHandler;
import com.lanrobex.office.word.convert.docx.elements.PageMarginsElement;
import com.lanrobex.office.word.convert.docx.elements.PageMarginsSink;
import com.lanrobex.office.word.convert.docx.elements.PageNumTypeElement;
import com.lanrobex.office.word.convert.docx.elements.PageNumTypeSink;
import com.lanrobex.office.word.convert.docx.elements.PageSizeElement;
import com.lanrobex.office.word.convert.docx.elements.PageSizeSink;
import com.lanrobex.office.word.convert.docx.elements.SectionColumnsSink;
import com.lanrobex.office.word.convert.docx.valuehandlers.StringBuilderHandler;
import com.lanrobex.office.word.convert.docx.valuehandlers.ValueHandler;
import com.lanrobex.office.word.docmodel.properties.BooleanProperty;
import com.lanrobex.office.word.docmodel.properties.ColumnsProperty;
import com.lanrobex.office.word.docmodel.properties.IntProperty;
import com.lanrobex.office.word.docmodel.properties.SectionProperties;

import java.lang.ref.WeakReference;

import org.xml.sax.Attributes;

/**
 * This is used by "<w:sectPr> ... </w:sectPr>"
 */
public final class SectionPropertiesHandler extends CompositeElementHandler implements PageMarginsSink, PageNumTypeSink, PageSizeSink, SectionColumnsSink {
	/**
	 * Replaced on every onStart. SectionTypeHandler and TitlePageHandler write into it directly,
	 * so it must exist before those children are read.
	 */
	protected SectionProperties sectionProperties;
	protected WeakReference contextRef;
	/**
	 * Read in onElementEnd; it is set only when a non-null target was given.
	 */
	protected WeakReference sectionTarget;
	private static int defaultInt0 = 0;
	private static int defaultInt1 = 1;

	/**
	 * The context is not read while the children are built, so a null context does not stop
	 * construction here.
	 */
	public SectionPropertiesHandler(DocxReaderContext context, SectionTarget target) {
		super("sectPr");
		if (context != null) {
			this.contextRef = new WeakReference(context);
		}

		if (target != null) {
			this.sectionTarget = new WeakReference(target);
		}

		this.children = new AbstractMatcher[] {
				new HighlightElement("type", new ValueHandler("type", new SectionTypeHandler(this))),
				new HighlightElement("pgSz", new PageSizeElement(this)),
				new HighlightElement("pgMar", new PageMarginsElement(this)),
				new HighlightElement("pgNumType", new PageNumTypeElement(this)),
				new HighlightElement("cols", new ColumnsHandler(this)),
				new HighlightElement("titlePg", new StringBuilderHandler("titlePg", new TitlePageHandler(this))), };
	}

	/**
	 * The target receives the same object that the setters filled.
	 */
	@Override
	protected final void onElementEnd(XmlPartParser parser) {
		((SectionTarget) this.sectionTarget.get()).applySectionProperties(this.sectionProperties);
	}

	@Override
	public final void onStart(String tagName, Attributes attributes, XmlPartParser parser) throws OOXMLException {
		super.onStart(tagName, attributes, parser);
		// A fresh object per element keeps the values of one section out of the next.
		this.sectionProperties = new SectionProperties();
	}

	/**
	 * Page margins use 304 for top, 305 for bottom, 306 for left, 307 for right and 308 for
	 * gutter. Header and footer distances use 310 and 309.
	 */
	@Override
	public final void setBottom(int value) {
		this.sectionProperties.setProperty(305, IntProperty.valueOf(value));
	}

	/**
	 * Column settings use 312 for count, 313 for spacing, 314 for the separator, 317 for the full
	 * column list and 318 for equal width.
	 */
	@Override
	public final void setColumnCount(int value) {
		this.sectionProperties.setProperty(312, IntProperty.valueOf(value));
	}

	@Override
	public final void setColumnSpace(int value) {
		this.sectionProperties.setProperty(313, IntProperty.valueOf(value));
	}
	
	@Override
	public final void setColumns(ColumnsProperty cols) {
		this.sectionProperties.setProperty(317, cols);
	}

	/**
	 * The page numbering start goes to 311.
	 */
	@Override
	public final void setStart(int value) {
		this.sectionProperties.setProperty(311, IntProperty.valueOf(value));
	}

	@Override
	public final void setColumnSeparator(boolean value) {
		this.sectionProperties.setProperty(314, BooleanProperty.valueOf(value));
	}

	@Override
	public final void setEqualWidth(boolean value) {
		this.sectionProperties.setProperty(318, BooleanProperty.valueOf(value));
	}

	@Override
	public final void setGutter(int value) {
		this.sectionProperties.setProperty(308, IntProperty.valueOf(value));
	}

	@Override
	public final void setLandscape(boolean landscape) {
		// Orientation is stored as an int under 301: 1 for landscape and 0 for portrait.
		if (landscape) {
			this.sectionProperties.setProperty(301, IntProperty.valueOf(1));
		} else {
			this.sectionProperties.setProperty(301, IntProperty.valueOf(0));
		}
	}

	@Override
	public final void setLeft(int value) {
		this.sectionProperties.setProperty(306, IntProperty.valueOf(value));
	}

	/**
	 * Page size puts height under 302 and width under 303.
	 */
	@Override
	public final void setHeight(int value) {
		this.sectionProperties.setProperty(302, IntProperty.valueOf(value));
	}

	@Override
	public final void setWidth(int value) {
		this.sectionProperties.setProperty(303, IntProperty.valueOf(value));
	}

	@Override
	public final void setRight(int value) {
		this.sectionProperties.setProperty(307, IntProperty.valueOf(value));
	}

	@Override
	public final void setFooter(int value) {
		this.sectionProperties.setProperty(309, IntProperty.valueOf(value));
	}

	@Override
	public final void setHeader(int value) {
		this.sectionProperties.setProperty(310, IntProperty.valueOf(value));
	}

	@Override
	public final void setTop(int value) {
		this.sectionProperties.setProperty(304, IntProperty.valueOf(value));
	}

}
