/*
 * Handles a sectPrChange element, which records an earlier state of a section's properties.
 * onStart passes the id, author and date attributes to the SectionChangeSink as StringProperty
 * values. The nested sectPr is parsed by SectionPropertiesHandler, which calls
 * applySectionProperties here; that wraps the result in a ContainerProperty under 0x710 inside a
 * RevisionsProperties. onElementEnd hands the revisions to the sink, which is held weakly.
 */
package com.lanrobex.office.word.convert.docx.elements;

import com.lanrobex.office.OOXML.AbstractMatcher;
import com.lanrobex.office.OOXML.CompositeElementHandler;
import com.lanrobex.office.OOXML.OOXMLException;
import com.lanrobex.office.OOXML.XmlPartParser;
import com.lanrobex.office.word.convert.docx.DocxReaderContext;
import com.lanrobex.office.word.convert.docx.common.HighlightElement;
import com.lanrobex.office.word.convert.docx.runproperties.SectionPropertiesHandler;
import com.lanrobex.office.word.convert.docx.runproperties.SectionTarget;
import com.lanrobex.office.word.docmodel.properties.ContainerProperty;
import com.lanrobex.office.word.docmodel.properties.RevisionsProperties;
import com.lanrobex.office.word.docmodel.properties.SectionProperties;
import com.lanrobex.office.word.docmodel.properties.StringProperty;

import java.lang.ref.WeakReference;

import org.xml.sax.Attributes;

public final class SectPrChangeHandler extends CompositeElementHandler implements
		SectionTarget {
	protected WeakReference sectionRef;
	protected RevisionsProperties revisions;

	public SectPrChangeHandler(DocxReaderContext context, SectionChangeSink revision) {
		super("sectPrChange");
		sectionRef = new WeakReference(revision);
		AbstractMatcher varray[] = { new HighlightElement("sectPr",
				new SectionPropertiesHandler(context, this)) };
		children = varray;
		// Created ahead of time for the first element only; later elements rely on
		// applySectionProperties creating it.
		revisions = new RevisionsProperties();
	}

	@Override
	public final void onStart(String localName, Attributes attributes,
			XmlPartParser helper) throws OOXMLException {
		super.onStart(localName, attributes, helper);
		// Missing attributes come back as null and are still wrapped in a StringProperty.
		String id = getAttribute(attributes, "id", helper);
		String author = getAttribute(attributes, "author",
				helper);
		String date = getAttribute(attributes, "date", helper);

		((SectionChangeSink) sectionRef.get())
				.setRevisionId(new StringProperty(id));
		((SectionChangeSink) sectionRef.get())
				.setRevisionDate(new StringProperty(date));
		((SectionChangeSink) sectionRef.get())
				.setRevisionAuthor(new StringProperty(author));
	}

	@Override
	protected final void onElementEnd(XmlPartParser helper)
			throws OOXMLException {
		super.onElementEnd(helper);
		((SectionChangeSink) sectionRef.get()).setRevisions(revisions);
		// Cleared so that the next sectPrChange starts new revisions; if that element has no inner
		// sectPr, setRevisions then receives null.
		revisions = null;
	}

	@Override
	public final void applySectionProperties(SectionProperties props) {
		if (revisions == null) {
			revisions = new RevisionsProperties();
		}
		revisions.setProperty(0x710, new ContainerProperty(props));
	}
}
