/*
 * Collects a paragraph's properties while its "pPr" element is parsed, then passes them to a
 * ParagraphPropertiesSink when the element ends. onStart creates a fresh ParagraphProperties and
 * clears the run and section properties. Each child handler built in initChildren then calls back
 * into this object, either through the listener methods here or by writing paragraphProperties
 * directly, and every value is stored under an integer key. Run properties for the paragraph mark
 * and section properties are kept apart from paragraphProperties. onElementEnd first fills in
 * defaults driven by any pPrChange revision, then hands all three sets to the owner.
 */
package com.lanrobex.office.word.convert.docx.elements;

import com.lanrobex.office.OOXML.AbstractMatcher;
import com.lanrobex.office.OOXML.CompositeElementHandler;
import com.lanrobex.office.OOXML.OOXMLException;
import com.lanrobex.office.OOXML.XmlPartParser;
import com.lanrobex.office.word.convert.docx.DocxReaderContext;
import com.lanrobex.office.word.convert.docx.common.HighlightElement;
import com.lanrobex.office.word.convert.docx.valuehandlers.StringBuilderHandler;
import com.lanrobex.office.word.convert.docx.valuehandlers.ValueHandler;
import com.lanrobex.office.word.docmodel.properties.BooleanProperty;
import com.lanrobex.office.word.docmodel.properties.BorderProperty;
import com.lanrobex.office.word.docmodel.properties.ColorProperty;
import com.lanrobex.office.word.docmodel.properties.ContainerProperty;
import com.lanrobex.office.word.docmodel.properties.ElementProperties;
import com.lanrobex.office.word.docmodel.properties.IntProperty;
import com.lanrobex.office.word.docmodel.properties.ParagraphProperties;
import com.lanrobex.office.word.docmodel.properties.RevisionsProperties;
import com.lanrobex.office.word.docmodel.properties.SectionProperties;
import com.lanrobex.office.word.docmodel.properties.SpanProperties;
import com.lanrobex.office.word.docmodel.properties.StringProperty;
import com.lanrobex.office.word.docmodel.properties.TabsProperty;

import java.lang.ref.WeakReference;

import org.xml.sax.Attributes;

public final class ParagraphElement extends CompositeElementHandler implements
		IndentTarget, JcTarget, NumPrTarget, ParagraphChangeSink, SpanPropertiesListener,
		SectionPropertiesListener, ShadingListener, SpacingListener, TabsListener,
		BorderListener {
	/**
	 * With this constructor, numPr values come back to this object's setLevelAndId.
	 */
	public ParagraphElement(ParagraphPropertiesSink owner, DocxReaderContext converter) {
		this("pPr", owner, converter);
		initChildren(this);
	}

	/**
	 * Works like the constructor above, except that numPr values go to numPrTarget instead of this
	 * object.
	 */
	public ParagraphElement(ParagraphPropertiesSink owner, DocxReaderContext converter,
			NumPrTarget numPrTarget) {
		this("pPr", owner, converter);
		initChildren(numPrTarget);
	}

	private ParagraphElement(String localName, ParagraphPropertiesSink owner,
			DocxReaderContext converter) {
		super(localName);
		// Both references are set only when converter is non-null. initChildren reads converterRef
		// for several children, so each public constructor needs a converter.
		if (converter != null) {
			this.ownerRef = new WeakReference(owner);
			this.converterRef = new WeakReference(converter);
		}
	}

	private void initChildren(NumPrTarget numPrTarget) {
		// Each child is matched by its local name. All children except numPr report to this
		// object, and pBdr and shd both receive the converter's border context.
		this.children = new AbstractMatcher[] {
				new HighlightElement("pStyle", new ValueHandler("pStyle", new ParagraphStyleHandler(this))),
				new HighlightElement("keepNext", new StringBuilderHandler("keepNext", new KeepNextHandler(this))),
				new HighlightElement("keepLines", new StringBuilderHandler("keepLines", new KeepLinesHandler(this))),
				new HighlightElement("pageBreakBefore",
						new StringBuilderHandler("pageBreakBefore", new PageBreakBeforeHandler(this))),
				new HighlightElement("numPr", new NumPrHandler(numPrTarget)),
				new HighlightElement("pBdr", new ParagraphBordersElement(this,
						((DocxReaderContext) this.converterRef.get()).getBorderContext())),
				new HighlightElement("shd", new ShadingElementHandler(this,
						((DocxReaderContext) this.converterRef.get()).getBorderContext())),
				new HighlightElement("tabs", new TabsHandler(this)),
				new HighlightElement("bidi", new StringBuilderHandler("bidi", new BidiHandler(this))),
				new HighlightElement("spacing", new SpacingElementHandler(this)),
				new HighlightElement("ind", new IndentHandler(this)),
				new HighlightElement("jc", new JcHandler(this)),
				new HighlightElement("rPr", new RunPropertiesParser(this,
						((DocxReaderContext) this.converterRef.get()))),
				new HighlightElement("sectPr", new SectionHandler((DocxReaderContext) this.converterRef.get(), this)),
				new HighlightElement("pPrChange", new RevisionsPrChangeElement((DocxReaderContext) this.converterRef
						.get(), this)) };
	}

	@Override
	public final void accept(SpanProperties paragraphMarkRunProperties) {
		// The rPr child's run properties are kept whole rather than merged, so a second call
		// replaces the first.
		this.spanProperties = paragraphMarkRunProperties;
	}

	@Override
	public final void setSectionProperties(SectionProperties sectionProperties) {
		this.sectionProperties = sectionProperties;
	}

	@Override
	public final void onStart(String ns, Attributes attributes, XmlPartParser p)
			throws OOXMLException {
		super.onStart(ns, attributes, p);
		// New objects are created for each element because one instance is reused for every pPr.
		// The revisions field is not cleared here; it is cleared at the end of onElementEnd.
		this.paragraphProperties = new ParagraphProperties();
		this.spanProperties = null;
		this.sectionProperties = null;
	}

	@Override
	public final void setTabs(TabsProperty tabs) {
		this.paragraphProperties.setProperty(221, tabs);
	}

	@Override
	public final void setSpacingAfter(IntProperty spacingAfter) {
		this.paragraphProperties.setProperty(204, spacingAfter);
	}

	@Override
	public final void setSpacingBefore(IntProperty spacingBefore) {
		this.paragraphProperties.setProperty(203, spacingBefore);
	}

	@Override
	public final void addBorder(String localName, BorderProperty borderProp) {
		// Names map exactly: top to 214, bottom to 215, left to 216, right to 217, between to 218
		// and bar to 219. Any other name is ignored.
		if (localName.compareTo("top") == 0)
			paragraphProperties.setProperty(214, borderProp);
		else if (localName.compareTo("bottom") == 0)
			paragraphProperties.setProperty(215, borderProp);
		else if (localName.compareTo("left") == 0)
			paragraphProperties.setProperty(216, borderProp);
		else if (localName.compareTo("right") == 0)
			paragraphProperties.setProperty(217, borderProp);
		else if (localName.compareTo("between") == 0)
			paragraphProperties.setProperty(218, borderProp);
		else if (localName.compareTo("bar") == 0)
			paragraphProperties.setProperty(219, borderProp);
	}

	@Override
	public final void setFirstLine(IntProperty firstLine) {
		this.paragraphProperties.setProperty(202, firstLine);
	}

	@Override
	public final void setHanging(IntProperty hanging) {
		// setFirstLine and setHanging share key 202, so when both arrive, the value from the later
		// call is the one kept.
		this.paragraphProperties.setProperty(202, hanging);
	}

	@Override
	public final void setAlignment(IntProperty alignment) {
		this.paragraphProperties.setProperty(208, alignment);
	}

	@Override
	public final void setLeft(IntProperty left) {
		this.paragraphProperties.setProperty(200, left);
	}

	@Override
	public final void setLineRule(IntProperty lineRule) {
		this.paragraphProperties.setProperty(205, lineRule);
	}

	@Override
	public final void setLineSpacing(IntProperty lineSpacing) {
		this.paragraphProperties.setProperty(206,
				lineSpacing);
	}

	@Override
	public final void setLevelAndId(int levelId, int numId) {
		// The numId itself is not stored. The converter maps it through setColumnSpace, the
		// returned index goes under key 209, and the level goes under key 210.
		int xlsIndex = ((DocxReaderContext) this.converterRef.get())
				.setColumnSpace(numId);
		this.paragraphProperties.setProperty(209,
				IntProperty.valueOf(xlsIndex));
		this.paragraphProperties.setProperty(210,
				IntProperty.valueOf(levelId));
	}

	@Override
	public final void setRight(IntProperty right) {
		this.paragraphProperties.setProperty(201, right);
	}

	@Override
	public final void setColor(ColorProperty color) {
		this.paragraphProperties.setProperty(211, color);
	}

	@Override
	public final void setFillColor(ColorProperty fillColor) {
		this.paragraphProperties.setProperty(212, fillColor);
	}

	@Override
	public final void setPattern(IntProperty pattern) {
		this.paragraphProperties.setProperty(213, pattern);
	}

	@Override
	public final void setRevisionId(StringProperty revisionId) {
		this.paragraphProperties.setProperty(299, revisionId);
	}

	@Override
	public final void setRevisionDate(StringProperty revisionDate) {
		this.paragraphProperties.setProperty(297, revisionDate);
	}

	@Override
	public final void setRevisionAuthor(StringProperty revisionAuthor) {
		this.paragraphProperties.setProperty(298, revisionAuthor);
	}

	@Override
	public final void setRevisions(RevisionsProperties revisions) {
		// The field is kept so that onElementEnd can read the earlier paragraph-mark properties
		// from it.
		this.revisions = revisions;
		this.paragraphProperties.setProperty(296,
				new ContainerProperty(this.revisions));
	}

	@Override
	protected final void onElementEnd(XmlPartParser p) {
		// This block only runs after a pPrChange child has reported revisions;
		// RevisionsPrChangeElement stores the pPr found inside pPrChange under key 1804.
		if (this.revisions != null) {
			ContainerProperty paragraphMarkRevisionProps = (ContainerProperty) this.revisions
					.getProperty(1804);
			if (paragraphMarkRevisionProps != null) {
				// properties set before the revision but missing now get explicit defaults
				ElementProperties paragraphMarkProps = paragraphMarkRevisionProps.getProperties();
				// For example, if the earlier properties hold key 203 and this paragraph has none,
				// 203 is set to IntProperty.ZERO. A key that is already present here is never
				// changed.
				if (paragraphMarkProps.getProperty(200) != null) {
					if (this.paragraphProperties.getProperty(200) == null)
						this.paragraphProperties
								.setProperty(200, IntProperty.ZERO);
				}
				if (paragraphMarkProps.getProperty(201) != null) {
					if (this.paragraphProperties.getProperty(201) == null)
						this.paragraphProperties.setProperty(201,
								IntProperty.ZERO);
				}
				if (paragraphMarkProps.getProperty(202) != null) {
					if (this.paragraphProperties.getProperty(202) == null)
						this.paragraphProperties.setProperty(202,
								IntProperty.ZERO);
				}
				if (paragraphMarkProps.getProperty(203) != null) {
					if (this.paragraphProperties.getProperty(203) == null)
						this.paragraphProperties.setProperty(203,
								IntProperty.ZERO);
				}
				if (paragraphMarkProps.getProperty(204) != null) {
					if (this.paragraphProperties.getProperty(204) == null)
						this.paragraphProperties
								.setProperty(204, IntProperty.ZERO);
				}
				if (paragraphMarkProps.getProperty(205) != null) {
					if (this.paragraphProperties.getProperty(205) == null)
						this.paragraphProperties.setProperty(205,
								IntProperty.ZERO);
				}
				if (paragraphMarkProps.getProperty(206) != null) {
					if (this.paragraphProperties
							.getProperty(206) == null)
						this.paragraphProperties.setProperty(
								206, IntProperty.valueOf(240));
				}
				if (paragraphMarkProps.getProperty(208) != null) {
					if (this.paragraphProperties.getProperty(208) == null)
						this.paragraphProperties.setProperty(208,
								IntProperty.ZERO);
				}
				if (paragraphMarkProps.getProperty(209) != null) {
					if (this.paragraphProperties.getProperty(209) == null) {
						this.paragraphProperties.setProperty(209,
								IntProperty.valueOf(-1));
					}
				}
				if (paragraphMarkProps.getProperty(211) != null) {
					if (this.paragraphProperties.getProperty(211) == null)
						this.paragraphProperties.setProperty(211,
								new ColorProperty(0xFF000000));
				}
				if (paragraphMarkProps.getProperty(212) != null) {
					if (this.paragraphProperties.getProperty(212) == null)
						this.paragraphProperties.setProperty(212,
								new ColorProperty(0xFF000000));
				}
				if (paragraphMarkProps.getProperty(213) != null) {
					if (this.paragraphProperties.getProperty(213) == null)
						this.paragraphProperties.setProperty(213,
								IntProperty.ZERO);
				}
				// No default is written for keys such as 207, 210, 214 to 219 or 221 to 224, so
				// those keys stay unset when absent.
				if (paragraphMarkProps.getProperty(220) != null) {
					if (this.paragraphProperties.getProperty(220) == null)
						this.paragraphProperties.setProperty(220,
								BooleanProperty.FALSE);
				}
			}
			// Cleared here because onStart does not reset it. The call below passes spanProperties
			// and sectionProperties as null when no rPr or sectPr child appeared.
			this.revisions = null;
		}
		((ParagraphPropertiesSink) this.ownerRef.get()).applyProperties(
				this.paragraphProperties, this.spanProperties, this.sectionProperties);
	}

	/**
	 * Read directly by ParagraphStyleHandler to reach the converter.
	 */
	protected WeakReference converterRef;
	/**
	 * Written by the setters here and also directly by the boolean and style handlers in this
	 * package. It is null until the first onStart.
	 */
	protected ParagraphProperties paragraphProperties;
	/**
	 * Null unless an rPr child reported run properties during the current element.
	 */
	protected SpanProperties spanProperties;
	protected SectionProperties sectionProperties;
	/**
	 * Set by setRevisions and cleared in onElementEnd, so a value here belongs to the current pPr
	 * only.
	 */
	protected RevisionsProperties revisions;
	/**
	 * The sink that receives the finished properties; like converterRef, it is held weakly.
	 */
	protected WeakReference ownerRef;
}
