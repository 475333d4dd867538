/*
 * Builds one paragraph of the document model from a p element. onStart resets per-paragraph state
 * and installs a PprStartListener, which sends pPr to a lazily made ParagraphElement and passes
 * every other tag through ElementDispatcher to handleRunElement and then handleFieldOrHyperlink.
 * Those methods either dispatch to child handlers or push start and end listeners onto the
 * inherited handler stack for wrappers such as sdt, smartTag, customXml, fldSimple and hyperlink.
 * applyProperties, the ParagraphPropertiesSink callback, stores the properties. onElementEnd
 * writes the closing newline and closes the span, the paragraph and, when section properties were
 * given, the section.
 */
package com.lanrobex.office.word.convert.docx.elements;

import com.lanrobex.office.OOXML.DualEndHandler;
import com.lanrobex.office.OOXML.ElementHandler;
import com.lanrobex.office.OOXML.EndElementListener;
import com.lanrobex.office.OOXML.OOXMLException;
import com.lanrobex.office.OOXML.SingleEndHandler;
import com.lanrobex.office.OOXML.StackedHandler;
import com.lanrobex.office.OOXML.StartElementListener;
import com.lanrobex.office.OOXML.UnexpectedElementHandler;
import com.lanrobex.office.OOXML.XmlPartParser;
import com.lanrobex.office.word.convert.docx.DocxReaderContext;
import com.lanrobex.office.word.docmodel.ElementEditor;
import com.lanrobex.office.word.docmodel.properties.BooleanProperty;
import com.lanrobex.office.word.docmodel.properties.ParagraphProperties;
import com.lanrobex.office.word.docmodel.properties.SectionProperties;
import com.lanrobex.office.word.docmodel.properties.SpanProperties;

import java.lang.ref.WeakReference;

import org.xml.sax.Attributes;

public final class ParagraphHandler extends StackedHandler implements ParagraphPropertiesSink {

	// elements
	protected ParagraphElement pPrHandler;

	/**
	 * Run, deletion and insertion handlers are built once in the constructor and reused for every
	 * such element this handler dispatches.
	 */
	protected RunHandler runElement;
	protected DeleteHandler deleteElement;
	protected InsHandler insertElement;

	// listeners
	protected EndElementListener fldSimpleEnd;
	/**
	 * Created once with this handler as owner; they are pushed and popped as wrapper elements open
	 * and close.
	 */
	protected HyperlinkEndListener hyperlinkEnd;
	protected StartElementListener sdtStart;
	protected EndElementListener sdtElement;
	protected EndElementListener sdtContentElement;
	protected EndElementListener customXmlElement;
	protected EndElementListener smartTagElement;
	protected ElementDispatcher childDispatcher;

	// references
	protected WeakReference parentRef;

	// kept until the end of the paragraph
	protected SpanProperties spanProperties;
	/**
	 * Held from applyProperties until onElementEnd, where a non-null value also closes a section
	 * after this paragraph.
	 */
	protected SectionProperties sectionProperties;

	/**
	 * Every listener and child handler is created up front. The run, delete and insert handlers
	 * take the reader context directly, while the listeners hold this paragraph handler weakly.
	 */
	public ParagraphHandler(DocxReaderContext context) {
		super("p");
		parentRef = new WeakReference(context);

		smartTagElement = new SingleEndHandler(this, "smartTag");
		customXmlElement = new SingleEndHandler(this, "customXml");
		sdtContentElement = new DualEndHandler(this, "sdtContent");
		sdtElement = new DualEndHandler(this, "sdt");
		fldSimpleEnd = new FieldSimpleEndListener(this);
		sdtStart = new SdtContentStartListener(this);
		childDispatcher = new ElementDispatcher(this);
		hyperlinkEnd = new HyperlinkEndListener(this);

		runElement = new RunHandler(context);
		deleteElement = new DeleteHandler(context);
		insertElement = new InsHandler(context);
	}

	/**
	 * Processes the contents of the <p> tag.
	 */
	final boolean handleRunElement(XmlPartParser parser, String name, Attributes attributes) throws OOXMLException {
		// Returns true when the element was consumed; false tells ElementDispatcher to try
		// handleFieldOrHyperlink.
		boolean valid = true;
		UnexpectedElementHandler handler = null;
		String localName = resolveName(name, parser);

		if (localName.compareTo("r") == 0) {
			dispatch(runElement, parser, name, attributes);
		} else if (localName.compareTo("del") == 0) {
			dispatch(deleteElement, parser, name, attributes);
		} else if (localName.compareTo("ins") == 0) {
			dispatch(insertElement, parser, name, attributes);
		} else if (localName.compareTo("smartTag") == 0) {
			// smartTag and customXml only get an end handler pushed. sdt also gets
			// SdtContentStartListener as its start handler, so that its sdtContent child can be
			// picked out.
			pushEndHandler(smartTagElement);
		} else if (localName.compareTo("customXml") == 0) {
			pushEndHandler(customXmlElement);
		} else if (localName.compareTo("sdt") == 0) {
			pushEndHandler(sdtElement);
			pushStartHandler(sdtStart);
		} else {
			valid = false;
		}

		// Second stage: bookmark, comment-range and move-range markers get a fresh handler per
		// element, built from the reader context. A name matching neither stage leaves valid
		// false.
		if (valid == false) {
			localName = resolveName(name, parser);
			valid = true;

			if (localName.compareTo("bookmarkStart") == 0) {
				handler = new BookmarkStartHandler((DocxReaderContext) parentRef.get());
			} else if (localName.compareTo("bookmarkEnd") == 0) {
				handler = new BookmarkEndHandler((DocxReaderContext) parentRef.get());
			} else if (localName.compareTo("commentRangeStart") == 0) {
				handler = new CommentRangeStartHandler((DocxReaderContext) parentRef.get());
			} else if (localName.compareTo("commentRangeEnd") == 0) {
				handler = new CommentRangeEndHandler((DocxReaderContext) parentRef.get());
			} else if (localName.compareTo("moveFromRangeStart") == 0) {
				handler = new MoveFromRangeStartHandler((DocxReaderContext) parentRef.get());
			} else if (localName.compareTo("moveFromRangeEnd") == 0) {
				handler = new MoveFromRangeEndHandler((DocxReaderContext) parentRef.get());
			} else if (localName.compareTo("moveToRangeStart") == 0) {
				handler = new MoveToRangeStartHandler((DocxReaderContext) parentRef.get());
			} else if (localName.compareTo("moveToRangeEnd") == 0) {
				handler = new MoveToRangeEndHandler((DocxReaderContext) parentRef.get());
			} else {
				valid = false;
			}

			if (valid) {
				// handler is non-null here because every branch that keeps valid true assigns it.
				dispatch((ElementHandler) handler, parser, name, attributes);
			}
		}

		return valid;
	}

	/**
	 * Processes fields and hyperlinks.
	 */
	final void handleFieldOrHyperlink(XmlPartParser parser, String name, Attributes attributes) throws OOXMLException {
		// Reached from ElementDispatcher only after handleRunElement declined the element; names
		// matched by neither method are skipped.
		String localName = resolveName(name, parser);
		if (localName.compareTo("fldSimple") == 0) {
			// we need to insert a field
			String fld = getAttribute(attributes, "instr", parser);

			((DocxReaderContext) parentRef.get()).endTable();

			// The instr text is passed on only when it is present, but endTable and beginTable run
			// around it either way.
			if (fld != null) {
				((DocxReaderContext) parentRef.get()).endElement(fld);
			}
			((DocxReaderContext) parentRef.get()).beginTable();

			// FieldSimpleEndListener pops this on the fldSimple end tag and calls endDocument.
			pushEndHandler(fldSimpleEnd);
		} else if (localName.compareTo("hyperlink") == 0) {
			// we need to process the hyperlink relationship.
			pushEndHandler(hyperlinkEnd);
			// The relationship id is read with the prefix the parser holds under id -200 rather
			// than through getAttribute. If the attribute is absent, id is null and is still
			// passed to checkRelationship together with the anchor.
			String prefix = parser.findPrefixById(-200).getPrefix();
			String attributeName = prefix + "id";
			String id = attributes.getValue(attributeName);
			String anchor = getAttribute(attributes, "anchor", parser);

			((DocxReaderContext) parentRef.get()).checkRelationship(id, anchor);
		} else {
			// Unknown children of the paragraph are skipped.
			parser.enterSkipMode();
		}
	}

	/**
	 * Paragraph properties go to the model at once, while the paragraph is still open. Span and
	 * section properties are kept for onElementEnd.
	 */
	@Override
	public final void applyProperties(ParagraphProperties paragraphProperties, SpanProperties spanProperties, SectionProperties sectionProperties) {
		((DocxReaderContext) parentRef.get()).getDocumentModel().setParagraphProperties(paragraphProperties);
		this.spanProperties = spanProperties;
		this.sectionProperties = sectionProperties;
	}

	/**
	 * Closing order: the newline that ends the paragraph is typed, the saved span properties are
	 * applied, and then the span, the paragraph and optionally the section are closed.
	 */
	@Override
	public final void onElementEnd(XmlPartParser parser) {
		ElementEditor docModel = ((DocxReaderContext) parentRef.get()).getDocumentModel();
		if (spanProperties != null) {
			BooleanProperty vanish = (BooleanProperty) spanProperties.getProperty(131);
			if (vanish != null) {
				vanish.getValue();
			}
		}
		// Every paragraph ends with a newline in the model, even an empty one.
		docModel.typeText("\n");

		if (spanProperties != null) {
			docModel.setSpanProperties(spanProperties);
		}
		docModel.closeSpan();

		docModel.closeParagraph();

		// TODO: does this work for each paragraph or just the last one?
		if (sectionProperties != null) {
			// Reached only when this paragraph's properties supplied section properties through
			// applyProperties; otherwise no section is closed here.
			docModel.setSectionProperties(sectionProperties);
			docModel.closeSection();
		}
	}

	/**
	 * Clears per-paragraph state so nothing from the previous p carries over, since one handler
	 * object serves many paragraphs.
	 */
	@Override
	public final void onStart(String name, Attributes attributes, XmlPartParser parser) throws OOXMLException {
		super.onStart(name, attributes, parser);

		// Forces PprStartListener to build a fresh ParagraphElement on the first pPr of this
		// paragraph.
		pPrHandler = null;
		// A new PprStartListener becomes the inherited start handler, so every child start tag is
		// checked for pPr before it falls through to ElementDispatcher.
		startHandler = new PprStartListener(this);

		spanProperties = null;
		sectionProperties = null;
	}
}
