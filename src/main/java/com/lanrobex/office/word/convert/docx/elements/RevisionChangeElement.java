/*
 * Turns an rPrChange element into revision data for a RevisionTarget. onStart sends the date and
 * author attributes to the target. The rPr child is parsed by a RunPropertiesConverter, which
 * calls accept with the resulting span properties. onElementEnd passes the collected
 * RevisionsProperties to the target and then drops them.
 */
package com.lanrobex.office.word.convert.docx.elements;

import com.lanrobex.office.OOXML.AbstractMatcher;
import com.lanrobex.office.OOXML.CompositeElementHandler;
import com.lanrobex.office.OOXML.OOXMLException;
import com.lanrobex.office.OOXML.XmlPartParser;
import com.lanrobex.office.word.convert.docx.DocxReaderContext;
import com.lanrobex.office.word.convert.docx.common.HighlightElement;
import com.lanrobex.office.word.convert.docx.runproperties.RunPropertiesConverter;
import com.lanrobex.office.word.convert.docx.runproperties.SpanPropertiesSink;
import com.lanrobex.office.word.docmodel.properties.ContainerProperty;
import com.lanrobex.office.word.docmodel.properties.RevisionsProperties;
import com.lanrobex.office.word.docmodel.properties.SpanProperties;
import com.lanrobex.office.word.docmodel.properties.StringProperty;

import java.lang.ref.WeakReference;

import org.xml.sax.Attributes;

/**
 * Handles revision change information.
 */
public final class RevisionChangeElement extends CompositeElementHandler implements SpanPropertiesSink {

	// references
	protected WeakReference ownerRef;

	// data
	protected RevisionsProperties revisions;

	public RevisionChangeElement(DocxReaderContext context, RevisionTarget container) {
		super("rPrChange");
		ownerRef = new WeakReference(container);
		// The only child matcher is for rPr, and its converter reports back through accept on this
		// object.
		children = new AbstractMatcher[] { new HighlightElement("rPr", new RunPropertiesConverter(this, context)) };

		revisions = new RevisionsProperties();
	}

	@Override
	protected final void onElementEnd(XmlPartParser parser) throws OOXMLException {
		super.onElementEnd(parser);
		((RevisionTarget) ownerRef.get()).setRevisions(revisions);
		// Dropped so the next rPrChange starts empty. accept recreates the object on demand, so a
		// later rPrChange with no rPr hands null to setRevisions.
		revisions = null;
	}

	@Override
	public final void onStart(String name, Attributes attributes, XmlPartParser parser) throws OOXMLException {
		super.onStart(name, attributes, parser);

		final String author = getAttribute(attributes, "author", parser);
		// Both values are wrapped without a null check; other callers test getAttribute results
		// for null, so an absent attribute is passed on as a StringProperty around null.
		final String date = getAttribute(attributes, "date", parser);

		((RevisionTarget) ownerRef.get()).setDate(new StringProperty(date));
		((RevisionTarget) ownerRef.get()).setAuthor(new StringProperty(author));
	}

	@Override
	public final void accept(SpanProperties spanProperties) {
		if (revisions == null) {
			revisions = new RevisionsProperties();
		}

		// The span properties are wrapped in a ContainerProperty under key 1805 of the revisions
		// object.
		revisions.setProperty(1805, new ContainerProperty(spanProperties));
	}
}
