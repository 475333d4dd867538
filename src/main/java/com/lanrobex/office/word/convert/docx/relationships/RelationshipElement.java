/*
 * Captures a relationship's type and id attributes and, when the element ends, passes the pair to
 * the reader context through setStyleAttribute.
 */
package com.lanrobex.office.word.convert.docx.relationships;

import com.lanrobex.office.OOXML.OOXMLException;
import com.lanrobex.office.OOXML.XmlPartParser;
import com.lanrobex.office.word.convert.docx.DocxReaderContext;
import com.lanrobex.office.word.convert.docx.elements.BlockContentBase;

import org.xml.sax.Attributes;

/**
 * Element handler for a relationship reference element.
 */
public final class RelationshipElement extends BlockContentBase {

	/**
	 * Both fields are overwritten on each start, so they hold the values of the current
	 * relationship.
	 */
	protected String refType;
	protected String refId;

	public RelationshipElement(String pfxStr, DocxReaderContext context) {
		super(pfxStr, context);
	}

	@Override
	public void onStart(String pfxStr, Attributes atts, XmlPartParser xmlParser)
			throws OOXMLException {

		super.onStart(pfxStr, atts, xmlParser);

		// id is required, while type is optional and may be stored as null.
		if (getAttribute(atts, "id", xmlParser) == null) {
			throw new OOXMLException();
		}

		this.refType = getAttribute(atts, "type", xmlParser);
		this.refId = getAttribute(atts, "id", xmlParser);
	}

	@Override
	protected void onElementEnd(XmlPartParser xmlParser) throws OOXMLException {
		// The base handler finishes first, and the recorded pair is handed over after it.
		super.onElementEnd(xmlParser);

		/* Relationship matched */
		((DocxReaderContext) this.documentRef.get()).setStyleAttribute(this.refType, this.refId);
	}

}
