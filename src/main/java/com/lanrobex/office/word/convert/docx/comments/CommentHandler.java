/*
 * Turns each comment element into a CommentDocumentProperties and registers it on the shared
 * DocxReaderContext under its numeric id. onStart reads the id, author, initials and date
 * attributes into a fresh property set. onElementEnd then hands that set to the context, so a
 * comment's start must run before its end.
 */
package com.lanrobex.office.word.convert.docx.comments;

import com.lanrobex.office.OOXML.OOXMLException;
import com.lanrobex.office.OOXML.XmlPartParser;
import com.lanrobex.office.word.convert.docx.DocxReaderContext;
import com.lanrobex.office.word.convert.docx.elements.BlockContentBase;
import com.lanrobex.office.word.docmodel.properties.CommentDocumentProperties;
import com.lanrobex.office.word.docmodel.properties.DateProperty;
import com.lanrobex.office.word.docmodel.properties.StringProperty;

import java.util.GregorianCalendar;

import org.xml.sax.Attributes;

public final class CommentHandler extends BlockContentBase
{
	/**
	 * Rebuilt in every onStart, so values from one comment are not carried into the next one
	 * handled by the same instance.
	 */
	protected CommentDocumentProperties commentProperties;
	/**
	 * Null when the element has no id, and then onElementEnd registers nothing. A non-numeric id
	 * makes Integer.parseInt throw NumberFormatException.
	 */
	protected String commentId;

	public CommentHandler(DocxReaderContext context) {
		super("comment", context);
	}

	@Override
	protected final void onElementEnd(final XmlPartParser parser)
			throws OOXMLException {
		super.onElementEnd(parser);
		if (this.commentId != null) {
			((DocxReaderContext) this.documentRef.get())
					.addComment(Integer.parseInt(this.commentId),
							this.commentProperties);
		}
	}

	@Override
	public final void onStart(final String name, final Attributes attributes,
			final XmlPartParser parser) throws OOXMLException {
		super.onStart(name, attributes, parser);
		this.commentId = this.getAttribute(attributes, "id", parser);
		this.commentProperties = new CommentDocumentProperties();
		final String s = this.getAttribute(attributes, "author", parser);
		if (s != null) {
			// The author goes under property id 1400, the initials under 1401 and the parsed date
			// under 1402; an absent attribute leaves its id unset.
			this.commentProperties.setProperty(1400, new StringProperty(s));
		}
		final String s2 = this.getAttribute(attributes, "initials", parser);
		if (s2 != null) {
			this.commentProperties.setProperty(1401, new StringProperty(s2));
		}
		final String s3 = this.getAttribute(attributes, "date", parser);
		if (s3 != null) {
			// An xsd:dateTime such as 2024-05-01T10:20:00Z; a value that does not parse is dropped.
			try {
				final GregorianCalendar gregorianCalendar = javax.xml.datatype.DatatypeFactory
						.newInstance().newXMLGregorianCalendar(s3).toGregorianCalendar();
				this.commentProperties
						.setProperty(1402, new DateProperty(gregorianCalendar));
			} catch (javax.xml.datatype.DatatypeConfigurationException | IllegalArgumentException e) {
			}
		}
	}
}
