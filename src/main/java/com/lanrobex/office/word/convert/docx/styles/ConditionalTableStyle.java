/*
 * Reads one conditional table style element. onStart takes its "type" attribute and starts a fresh
 * TableFormat. The child handlers for pPr, rPr, tblPr, trPr and tcPr are built with this object as
 * their sink, and as they parse they call its setter methods, which store each properties object
 * into the current TableFormat. When the element ends, the finished format and its type go to the
 * TableStyleListener. The setters therefore only work between onStart and onElementEnd, because
 * before the first onStart tableFormat is null.
 */
package com.lanrobex.office.word.convert.docx.styles;

import com.lanrobex.office.OOXML.AbstractMatcher;
import com.lanrobex.office.OOXML.CompositeElementHandler;
import com.lanrobex.office.OOXML.OOXMLException;
import com.lanrobex.office.OOXML.XmlPartParser;
import com.lanrobex.office.word.convert.docx.DocxReaderContext;
import com.lanrobex.office.word.convert.docx.elements.CellPropertiesHandler;
import com.lanrobex.office.word.convert.docx.elements.CellPropertiesListener;
import com.lanrobex.office.word.convert.docx.elements.ParagraphElement;
import com.lanrobex.office.word.convert.docx.elements.ParagraphPropertiesSink;
import com.lanrobex.office.word.convert.docx.elements.RowPropsHandler;
import com.lanrobex.office.word.convert.docx.elements.RowPropsSink;
import com.lanrobex.office.word.convert.docx.elements.RunPropertiesParser;
import com.lanrobex.office.word.convert.docx.elements.SpanPropertiesListener;
import com.lanrobex.office.word.convert.docx.elements.TablePropsHandler;
import com.lanrobex.office.word.convert.docx.elements.TablePropsSink;
import com.lanrobex.office.word.convert.docx.common.HighlightElement;
import com.lanrobex.office.word.docmodel.properties.CellProperties;
import com.lanrobex.office.word.docmodel.properties.ParagraphProperties;
import com.lanrobex.office.word.docmodel.properties.SectionProperties;
import com.lanrobex.office.word.docmodel.properties.SpanProperties;
import com.lanrobex.office.word.docmodel.properties.TableProperties;
import com.lanrobex.office.word.docmodel.properties.TableRowProperties;
import com.lanrobex.office.word.docmodel.style.TableStyle.TableFormat;

import java.lang.ref.WeakReference;

import org.xml.sax.Attributes;

public final class ConditionalTableStyle extends CompositeElementHandler implements ParagraphPropertiesSink, SpanPropertiesListener, TablePropsSink, RowPropsSink, CellPropertiesListener {
	/**
	 * A new TableFormat replaces this at every onStart, so each conditional element gets its own
	 * format. Properties from an earlier element are not carried over.
	 */
	protected TableFormat tableFormat;
	String styleType;
	/**
	 * This is set only when the constructor receives a non-null listener. Because the reference is
	 * weak, the listener must be held strongly elsewhere for as long as parsing lasts.
	 */
	protected WeakReference ownerRef;
	
	/**
	 * Only the paragraph properties are kept. The span and section arguments are ignored here, and
	 * span properties arrive through accept instead.
	 */
	@Override
	public final void applyProperties(ParagraphProperties paragraphProperties, SpanProperties spanProperties, SectionProperties sectionProperties) {
		this.tableFormat.setParagraphProperties(paragraphProperties);
	}
	
	@Override
	public final void accept(SpanProperties spanProperties) {
		this.tableFormat.setSpanProperties(spanProperties);
	}
	
	/**
	 * super.onElementEnd runs first, then the completed format is handed over with the type read
	 * at start.
	 */
	@Override
	protected final void onElementEnd(final XmlPartParser parser) throws OOXMLException {
		super.onElementEnd(parser);
		((TableStyleListener) this.ownerRef.get()).accept(this.tableFormat, styleType);
	}

	/**
	 * The type comes from the element's "type" attribute, resolved through the parser.
	 */
	@Override
	public final void onStart(final String s, final Attributes attributes,
			final XmlPartParser xmlPartParser) throws OOXMLException {
		super.onStart(s, attributes, xmlPartParser);
		this.styleType = this.getAttribute(attributes, "type",
				xmlPartParser);
		this.tableFormat = new TableFormat();
	}
	
	@Override
	public final void setTableProperties(TableProperties tableProperties) {
		this.tableFormat.setTableProperties(tableProperties);
	}

	@Override
	public final void setRowProperties(TableRowProperties tableRowProperties) {
		this.tableFormat.setRowProperties(tableRowProperties);
	}

	@Override
	public final void applyCellProperties(CellProperties cellProperties) {
		this.tableFormat.setCellProperties(cellProperties);
	}

	/**
	 * Each child handler gets this object as its callback, which is how parsed child properties
	 * end up in tableFormat.
	 */
	public ConditionalTableStyle(TableStyleListener listener, DocxReaderContext docxReaderContext) {
		super("tblStylePr");
		if (listener != null) {
			this.ownerRef = new WeakReference(listener);
		}
		this.children = new AbstractMatcher[] {
				new HighlightElement("pPr", new ParagraphElement(this, docxReaderContext)),
				new HighlightElement("rPr",
						new RunPropertiesParser(this, docxReaderContext)),
				new HighlightElement("tblPr",
						new TablePropsHandler(this, docxReaderContext)),
				new HighlightElement("trPr", new RowPropsHandler(this)),
				new HighlightElement("tcPr", new CellPropertiesHandler(this, docxReaderContext)) };
	}
}
