/*
 * Root handler for the document element: it routes background children to a DrawingHandler and
 * body children to a BodyHandler. On start it hands the root's namespace declarations to the
 * reader context, followed by the main WordprocessingML namespace with its prefix.
 */
package com.lanrobex.office.word.convert.docx.elements;

import com.lanrobex.office.OOXML.AbstractMatcher;
import com.lanrobex.office.OOXML.CompositeElementHandler;
import com.lanrobex.office.OOXML.OOXMLException;
import com.lanrobex.office.OOXML.XmlPartParser;
import com.lanrobex.office.OOXML.writers.XMLNamespace;
import com.lanrobex.office.word.convert.docx.DocxReaderContext;
import com.lanrobex.office.word.convert.docx.common.HighlightElement;

import java.lang.ref.WeakReference;

import org.xml.sax.Attributes;

/**
 * Root document handler. Its children are <code><background></code> and
 * <code><body></code>
 */
public final class DocumentHandler extends CompositeElementHandler {

	protected WeakReference target;

	/**
	 * @param context
	 *            Receives document model
	 */
	public DocumentHandler(DocxReaderContext context) {
		super("document");

		if (context != null) {
			this.target = new WeakReference(context);
			// Children are set up only when a context is given, and they share that context with
			// this handler.
			this.children = new AbstractMatcher[] {
					new HighlightElement("background", new DrawingHandler(
							context)),
					new HighlightElement("body", new BodyHandler(context)) };
		}
	}

	@Override
	public final void onStart(String localName, Attributes attrs,
			XmlPartParser parser) throws OOXMLException {
		super.onStart(localName, attrs, parser);

		((DocxReaderContext) this.target.get()).setNamespaces(XmlPartParser
				.collectNamespaces(attrs));
		
		final String namespace=parser.findPrefixById(-1).getPrefix();
		XMLNamespace w=null;
		// The parser's prefix carries a trailing separator, as BorderHandler's prefix plus
		// attribute name shows, so the last character is dropped: "w:" yields "w". A null or empty
		// prefix gives an empty one.
		if(namespace!=null && namespace.length()>0){
			w=new XMLNamespace(namespace.substring(0, namespace.length()-1).getBytes(), "http://schemas.openxmlformats.org/wordprocessingml/2006/main".getBytes());
		}else{
			w=new XMLNamespace("".getBytes(), "http://schemas.openxmlformats.org/wordprocessingml/2006/main".getBytes());
		}
		((DocxReaderContext) this.target.get()).setNamespace(w);
	}
}
