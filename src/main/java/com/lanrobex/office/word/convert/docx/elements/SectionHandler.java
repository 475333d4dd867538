/*
 * Parses a sectPr element into one SectionProperties object. onStart creates the object, and the
 * child matchers built in the constructor handle page size, margins, page numbering, columns, note
 * settings, header and footer references, section type, title page and change tracking. They call
 * the sink setters here, each of which stores one property id in that shared object. onElementEnd
 * hands the finished object to the SectionPropertiesListener. Every setter must therefore run
 * between onStart and onElementEnd; the context and the listener are held weakly.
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
import com.lanrobex.office.word.docmodel.properties.ColumnsProperty;
import com.lanrobex.office.word.docmodel.properties.ContainerProperty;
import com.lanrobex.office.word.docmodel.properties.IntProperty;
import com.lanrobex.office.word.docmodel.properties.RevisionsProperties;
import com.lanrobex.office.word.docmodel.properties.SectionProperties;
import com.lanrobex.office.word.docmodel.properties.StringProperty;

import java.lang.ref.WeakReference;

import org.xml.sax.Attributes;

public final class SectionHandler extends CompositeElementHandler implements
		PageMarginsSink, PageNumTypeSink, PageSizeSink, SectionColumnsSink,
		SectionChangeSink {
	/**
	 * Values for the headfoot argument of setHeaderFooterRef.
	 */
	static int TYPE_HEADER = 0;
	static int TYPE_FOOTER = 1;
	/**
	 * Replaced in every onStart; setters called before the first onStart find it null.
	 */
	protected SectionProperties sectionProperties;
	/**
	 * Each reference stays null when the constructor gets null for it.
	 */
	protected WeakReference documentRef, listenerRef;
	protected NoteDefinitionBinder footnotePrHandler;
	protected NoteDefinitionAction endnotePrHandler;
	protected SecondStringPropertyBinder headerRefHandler;
	protected StringPropertyBinder footerRefHandler;

	public SectionHandler(DocxReaderContext doc, SectionPropertiesListener l) {
		super("sectPr");
		if (doc != null) {
			documentRef = new WeakReference(doc);
		}
		if (l != null) {
			listenerRef = new WeakReference(l);
		}

		// These helpers hold this handler and forward parsed values into sectionProperties.
		footnotePrHandler = new NoteDefinitionBinder(this);
		endnotePrHandler = new NoteDefinitionAction(this);

		headerRefHandler = new SecondStringPropertyBinder(this);
		footerRefHandler = new StringPropertyBinder(this);
		// The sectPrChange child gets this handler as its sink, so revision id, date, author and
		// revisions land in the same section properties.
		AbstractMatcher array[] = {
				new HighlightElement("headerReference", new RelationshipHandler(
						"headerReference", headerRefHandler)),
				new HighlightElement("footerReference", new RelationshipHandler(
						"footerReference", footerRefHandler)),
				new HighlightElement("footnotePr", new FootnotePropertiesHandler(
						"footnotePr", footnotePrHandler)),
				new HighlightElement("endnotePr", new FootnotePropertiesHandler(
						"endnotePr", endnotePrHandler)),
				new HighlightElement("type", new ValueHandler("type",
						new SectionTypeHandler(this))),
				new HighlightElement("pgSz", new PageSizeElement(this)),
				new HighlightElement("pgMar", new PageMarginsElement(this)),
				new HighlightElement("pgNumType", new PageNumTypeElement(this)),
				new HighlightElement("cols", new ColumnsHandler(this)),
				new HighlightElement("titlePg",
						new StringBuilderHandler("titlePg",
								new BooleanValueHandler(this))),
				new HighlightElement("sectPrChange", new SectPrChangeHandler(
						doc, this)) };
		children = array;
	}

	@Override
	protected final void onElementEnd(XmlPartParser helper) {

		((SectionPropertiesListener) listenerRef.get())
				.setSectionProperties(sectionProperties);
	}

	@Override
	public final void onStart(String localName, Attributes attributes,
			XmlPartParser helper) throws OOXMLException {
		super.onStart(localName, attributes, helper);
		// A new object per element keeps each section's properties separate.
		this.sectionProperties = new SectionProperties();
	}

	@Override
	public final void setBottom(int bottom) {
		sectionProperties.setProperty(0x131, IntProperty.valueOf(bottom));
	}

	// Column Props
	@Override
	public final void setColumnCount(int count) {
		sectionProperties.setProperty(0x138, IntProperty.valueOf(count));
	}

	@Override
	public final void setColumnSpace(int space) {
		sectionProperties.setProperty(0x139, IntProperty.valueOf(space));
	}

	@Override
	public final void setColumns(ColumnsProperty property) {
		sectionProperties.setProperty(0x13d, property);
	}

	@Override
	public final void setStart(int start) {
		// Stores a starting value under 0x137 for the section.
		sectionProperties.setProperty(0x137, IntProperty.valueOf(start));
	}

	// /////////////////////////////////////////////////////////////////////
	// Column Sink Implementation
	@Override
	public final void setColumnSeparator(boolean separator) {
		sectionProperties.setProperty(0x13a, BooleanProperty.valueOf(separator));
	}

	@Override
	public final void setEqualWidth(boolean eqwidth) {
		sectionProperties.setProperty(0x13e, BooleanProperty.valueOf(eqwidth));
	}

	@Override
	public final void setGutter(int gutter) {
		sectionProperties.setProperty(0x134, IntProperty.valueOf(gutter));
	}

	/**
	 * Resolves a header or footer reference ("default", "even" or "first")
	 * by its relationship id and stores the found index in the section.
	 */
	public final void setHeaderFooterRef(int headfoot, String type,
			String relId) {
		// A null type or relationship id leaves the section unchanged.
		if (type != null && relId != null) {
			final int pos;

			if (type.compareTo("default") == 0) {
				pos = 0;
			} else if (type.compareTo("even") == 0) {
				pos = 1;
			} else if (type.compareTo("first") == 0) {
				pos = 2;
			} else {
				// Any other type falls back to slot 0; for example, "even" gives 1 and selects
				// footerPropertyIds[1] or headerPropertyIds[1].
				pos = 0;
			}

			if (headfoot == TYPE_FOOTER) {
				final int r;
				// Footers are resolved with findIdIndex and headers with findStyleIndex; -1 means
				// not found, and then nothing is stored.
				r = ((DocxReaderContext) documentRef.get()).findIdIndex(pos,
						relId);
				if (r != -1) {
					sectionProperties.setProperty(
							SectionProperties.footerPropertyIds[pos],
							IntProperty.valueOf(r));
				}
			} else if (headfoot == TYPE_HEADER) {
				final int r;
				r = ((DocxReaderContext) documentRef.get()).findStyleIndex(pos,
						relId);
				if (r != -1) {
					sectionProperties.setProperty(
							SectionProperties.headerPropertyIds[pos],
							IntProperty.valueOf(r));
				}
			}
		}
	}

	// Section Property Setters
	@Override
	public final void setLandscape(boolean landscape) {
		// Orientation is stored as the int 1 or 0 rather than as a boolean property.
		if (landscape) {
			sectionProperties.setProperty(0x12d, IntProperty.valueOf(1));
		} else {
			sectionProperties.setProperty(0x12d, IntProperty.valueOf(0));
		}
	}

	@Override
	public final void setHeight(int height) {
		sectionProperties.setProperty(0x12e, IntProperty.valueOf(height));
	}

	@Override
	public final void setWidth(int width) {
		sectionProperties.setProperty(0x12f, IntProperty.valueOf(width));
	}

	@Override
	public final void setTop(int top) {
		sectionProperties.setProperty(0x130, IntProperty.valueOf(top));
	}

	@Override
	public final void setLeft(int left) {
		sectionProperties.setProperty(0x132, IntProperty.valueOf(left));
	}

	@Override
	public final void setRight(int right) {
		sectionProperties.setProperty(0x133, IntProperty.valueOf(right));
	}

	@Override
	public final void setFooter(int footer) {
		sectionProperties.setProperty(0x135, IntProperty.valueOf(footer));
	}

	@Override
	public final void setHeader(int header) {
		sectionProperties.setProperty(0x136, IntProperty.valueOf(header));
	}

	@Override
	public final void setRevisionId(StringProperty id) {
		// Revision id, date and author sit directly in the section's properties, while the
		// revisions themselves go in a container under 0x18c.
		sectionProperties.setProperty(0x18f, id);
	}

	@Override
	public final void setRevisionDate(StringProperty date) {
		sectionProperties.setProperty(0x18d, date);
	}

	@Override
	public final void setRevisionAuthor(StringProperty author) {
		sectionProperties.setProperty(0x18e, author);
	}

	@Override
	public final void setRevisions(RevisionsProperties revisions) {
		sectionProperties
				.setProperty(0x18c, new ContainerProperty(revisions));
	}
}
