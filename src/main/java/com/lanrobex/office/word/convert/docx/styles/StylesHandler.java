/*
 * Parses the styles part by handing every child start element to whichever listener is current
 * and, once the part ends, moving the collected styles into the reader context's style model. The
 * context is held only through a WeakReference, so both the end step and DefaultsHandler's
 * callbacks need the context to still be reachable when they run. DefaultsHandler routes each of
 * the two default-property children through a Wrapper into a run or paragraph parser and stores
 * what they report as the model's defaults.
 */
package com.lanrobex.office.word.convert.docx.styles;

import com.lanrobex.office.OOXML.ElementHandler;
import com.lanrobex.office.OOXML.LookupElementHandler;
import com.lanrobex.office.OOXML.NamedElementHandler;
import com.lanrobex.office.OOXML.OOXMLException;
import com.lanrobex.office.OOXML.StartElementListener;
import com.lanrobex.office.OOXML.XmlPartParser;
import com.lanrobex.office.word.convert.docx.DocxReaderContext;
import com.lanrobex.office.word.convert.docx.StyleHandler;
import com.lanrobex.office.word.convert.docx.elements.ParagraphElement;
import com.lanrobex.office.word.convert.docx.elements.ParagraphPropertiesSink;
import com.lanrobex.office.word.convert.docx.elements.RunPropertiesParser;
import com.lanrobex.office.word.convert.docx.elements.SpanPropertiesListener;
import com.lanrobex.office.word.docmodel.properties.ParagraphProperties;
import com.lanrobex.office.word.docmodel.properties.SectionProperties;
import com.lanrobex.office.word.docmodel.properties.SpanProperties;

import java.lang.ref.WeakReference;
import java.util.HashMap;

import org.xml.sax.Attributes;

/**
 * Root handler of the styles part. Children go to the current start listener: first
 * DocDefaultsHandler (docDefaults), then StyleElementHandler (each style). When the part ends the
 * styles are added to the model.
 */
public final class StylesHandler extends NamedElementHandler {
	/**
	 * Reads docDefaults; it is built here in the constructor with the same context as the other
	 * handlers.
	 */
	ElementHandler docDefaults;
	/**
	 * Declared as ElementHandler but always built as a StyleHandler; onElementEnd casts it back,
	 * so it must stay one.
	 */
	ElementHandler styleHandler;
	/**
	 * Receives every start element under styles; it starts as a DocDefaultsHandler that is given
	 * this handler.
	 */
	StartElementListener currentHandler;
	protected WeakReference<DocxReaderContext> contextRef;

	public StylesHandler(DocxReaderContext context) {
		super("styles");
		contextRef = new WeakReference<DocxReaderContext>(context);
		docDefaults = new DefaultsHandler(context);
		styleHandler = new StyleHandler(context);
		currentHandler = new DocDefaultsHandler(this);
	}

	/**
	 * Static access to the inherited dispatch, for code that holds a handler but not this
	 * instance.
	 */
	static void startChild(ElementHandler handler, XmlPartParser parser, String name,
			Attributes attributes) throws OOXMLException {
		dispatch(handler, parser, name, attributes);
	}

	@Override
	public final void startElement(XmlPartParser parser, String name, Attributes attributes)
			throws OOXMLException {
		currentHandler.startElement(parser, name, attributes);
	}

	/**
	 * Runs once the styles element closes, after all children were dispatched, so addStyles sees
	 * every style read; it needs the context to still be reachable.
	 */
	@Override
	protected final void onElementEnd(XmlPartParser parser) throws OOXMLException {
		((StyleHandler) styleHandler).addStyles(contextRef.get().getStyleModel());
	}

	/**
	 * docDefaults: rPrDefault/rPr and pPrDefault/pPr become the model's default span and
	 * paragraph properties.
	 */
	static final class DefaultsHandler extends LookupElementHandler
			implements ParagraphPropertiesSink, SpanPropertiesListener {
		protected WeakReference<DocxReaderContext> contextRef;

		DefaultsHandler(DocxReaderContext context) {
			super("docDefaults");
			contextRef = new WeakReference<DocxReaderContext>(context);
			handlers = new HashMap();
			// rPr inside rPrDefault goes to a RunPropertiesParser that reports back through
			// accept; pPr inside pPrDefault goes to a ParagraphElement that reports back through
			// applyProperties.
			handlers.put("rPrDefault", new Wrapper("rPrDefault", "rPr", new RunPropertiesParser(this, context)));
			handlers.put("pPrDefault", new Wrapper("pPrDefault", "pPr", new ParagraphElement(this, context)));
		}

		/**
		 * The parsed run properties replace the model's default span properties.
		 */
		@Override
		public final void accept(SpanProperties properties) {
			contextRef.get().getStyleModel().setDefaultSpanProperties(properties);
		}

		/**
		 * Only the paragraph properties are kept as the model's default; the span and section
		 * properties passed along are ignored.
		 */
		@Override
		public final void applyProperties(ParagraphProperties paragraphProperties,
				SpanProperties spanProperties, SectionProperties sectionProperties) {
			contextRef.get().getStyleModel().setDefaultParagraphProperties(paragraphProperties);
		}
	}

	/**
	 * rPrDefault / pPrDefault: hands its one child to the given handler.
	 */
	static final class Wrapper extends LookupElementHandler {
		/**
		 * The lookup map has this one entry, so no other child element has a handler here.
		 */
		Wrapper(String name, String child, ElementHandler handler) {
			super(name);
			handlers = new HashMap();
			handlers.put(child, handler);
		}
	}
}
