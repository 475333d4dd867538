/*
 * Handles a paragraph property change. onStart passes the id, date and author attributes to the
 * ParagraphChangeSink owner and starts an empty RevisionsProperties. The nested pPr is parsed by a
 * ParagraphPropertiesHandler built with this object as its ParagraphTarget, and onElementEnd hands
 * the collected revisions to the owner's setRevisions. ParagraphElement, the sink in this package,
 * reads key 1804 of those revisions when its own pPr ends.
 */
package com.lanrobex.office.word.convert.docx.elements;

import com.lanrobex.office.OOXML.AbstractMatcher;
import com.lanrobex.office.OOXML.CompositeElementHandler;
import com.lanrobex.office.OOXML.OOXMLException;
import com.lanrobex.office.OOXML.XmlPartParser;
import com.lanrobex.office.word.convert.docx.DocxReaderContext;
import com.lanrobex.office.word.convert.docx.common.HighlightElement;
import com.lanrobex.office.word.convert.docx.runproperties.ParagraphPropertiesHandler;
import com.lanrobex.office.word.convert.docx.runproperties.ParagraphTarget;
import com.lanrobex.office.word.docmodel.properties.ContainerProperty;
import com.lanrobex.office.word.docmodel.properties.ParagraphProperties;
import com.lanrobex.office.word.docmodel.properties.RevisionsProperties;
import com.lanrobex.office.word.docmodel.properties.StringProperty;

import java.lang.ref.WeakReference;

import org.xml.sax.Attributes;

/**
 * Handles &lt;w:pPrChange&gt; elements inside &lt;w:pPr&gt;.
 */
public final class RevisionsPrChangeElement extends CompositeElementHandler implements ParagraphTarget
			{
				/**
				 * Only one child is recognised: the nested pPr, which holds the properties as they
				 * were before the change.
				 */
				public RevisionsPrChangeElement(DocxReaderContext converter, ParagraphChangeSink owner)
				{
					super("pPrChange");
					this.ownerRef = new WeakReference(owner);
					this.children = new AbstractMatcher[] {
							new HighlightElement("pPr", new ParagraphPropertiesHandler(this, converter)) };
				}

				@Override
				public final void applyParagraphProperties(ParagraphProperties pProps)
				{
					// The null check covers a call that arrives without onStart. A second call
					// replaces key 1804, so the last nested pPr wins.
					if (this.revisions == null) {
						this.revisions = new RevisionsProperties();
					}

					this.revisions.setProperty(1804, new ContainerProperty(pProps));
				}

				@Override
				public final void onStart(String ns, Attributes attributes, XmlPartParser p) throws OOXMLException
				{
					super.onStart(ns, attributes, p);
					String iD = getAttribute(attributes, "id", p);
					String author = getAttribute(attributes, "author", p);
					String date = getAttribute(attributes, "date", p);
					((ParagraphChangeSink) this.ownerRef.get()).setRevisionId(new StringProperty(iD));
					((ParagraphChangeSink) this.ownerRef.get()).setRevisionDate(new StringProperty(date));
					((ParagraphChangeSink) this.ownerRef.get()).setRevisionAuthor(new StringProperty(author));
					// Created after the attributes are passed on, which discards any revisions
					// left over from a previous element.
					this.revisions = new RevisionsProperties();
				}

				@Override
				protected final void onElementEnd(XmlPartParser p) throws OOXMLException
				{
					super.onElementEnd(p);
					((ParagraphChangeSink) this.ownerRef.get()).setRevisions(this.revisions);
					// Cleared so that a later applyParagraphProperties outside an element starts a
					// new set instead of reusing the one already handed over.
					this.revisions = null;
				}

				protected RevisionsProperties revisions;
				protected WeakReference ownerRef;
			}
