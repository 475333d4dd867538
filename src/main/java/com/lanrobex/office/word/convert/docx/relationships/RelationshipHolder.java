/*
 * Wraps a RelationshipElement, built from the given element name and context, in a direct handler
 * under the supplied prefix.
 */
package com.lanrobex.office.word.convert.docx.relationships;

import com.lanrobex.office.OOXML.DirectElementHandler;
import com.lanrobex.office.word.convert.docx.DocxReaderContext;

/**
 * Element handler wrapper around a {@link RelationshipElement}.
 */
public final class RelationshipHolder extends DirectElementHandler {

	public RelationshipHolder(String pfxStr, String element,
			DocxReaderContext context) {
		super(pfxStr, new RelationshipElement(element, context));
	}

}
